/*
 * Stand-in for Kyoto Cabinet's Java binding, which no registry serves: a cursor over the records of
 * a DB, handed on through JNA to the engine's C API.
 */
package kyotocabinet;

import com.sun.jna.Pointer;
import com.sun.jna.ptr.LongByReference;
import com.sun.jna.ptr.PointerByReference;

public class Cursor {
	private Pointer cursor;

	Cursor(Pointer cursor) {
		this.cursor = cursor;
	}

	/**
	 * Moves to the first record.
	 */
	public boolean jump() {
		return DB.CLibrary.ENGINE.kccurjump(cursor) != 0;
	}

	/**
	 * @param step true to move to the next record after the read
	 * @return the key of the current record, or null past the last one
	 */
	public String get_key_str(boolean step) {
		LongByReference size = new LongByReference();
		Pointer key = DB.CLibrary.ENGINE.kccurgetkey(cursor, size, step ? 1 : 0);
		if (key == null) {
			return null;
		}
		String text = DB.text(key, size.getValue());
		DB.CLibrary.ENGINE.kcfree(key);
		return text;
	}

	/**
	 * @param step true to move to the next record after the read
	 * @return the key and value of the current record, or null past the last one
	 */
	public String[] get_str(boolean step) {
		LongByReference keySize = new LongByReference();
		PointerByReference value = new PointerByReference();
		LongByReference valueSize = new LongByReference();
		Pointer key = DB.CLibrary.ENGINE.kccurget(cursor, keySize, value, valueSize, step ? 1 : 0);
		if (key == null) {
			return null;
		}
		// The value lies in the key's buffer, so one free releases both.
		String[] record = { DB.text(key, keySize.getValue()), DB.text(value.getValue(), valueSize.getValue()) };
		DB.CLibrary.ENGINE.kcfree(key);
		return record;
	}

	/**
	 * Frees the cursor.
	 */
	public void disable() {
		DB.CLibrary.ENGINE.kccurdel(cursor);
		cursor = null;
	}
}
