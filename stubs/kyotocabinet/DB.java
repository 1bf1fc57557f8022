/*
 * Stand-in for Kyoto Cabinet's Java binding, which no registry serves: the members this library
 * calls, each handed on through JNA to the engine's C API in Debian's libkyotocabinet.so.16.
 */
package kyotocabinet;

import java.nio.charset.StandardCharsets;

import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.Pointer;
import com.sun.jna.ptr.LongByReference;
import com.sun.jna.ptr.PointerByReference;

public class DB {
	public static final int OWRITER = 1 << 1;
	public static final int OCREATE = 1 << 2;

	/**
	 * The engine's C API; a size_t is a long on the 64-bit machines this runs on.
	 */
	interface CLibrary extends Library {
		CLibrary ENGINE = Native.load("kyotocabinet", CLibrary.class);

		Pointer kcdbnew();

		void kcdbdel(Pointer db);

		int kcdbopen(Pointer db, String path, int mode);

		int kcdbclose(Pointer db);

		String kcdbemsg(Pointer db);

		int kcdbset(Pointer db, byte[] key, long keySize, byte[] value, long valueSize);

		Pointer kcdbget(Pointer db, byte[] key, long keySize, LongByReference valueSize);

		int kcdbremove(Pointer db, byte[] key, long keySize);

		int kcdbclear(Pointer db);

		long kcdbcount(Pointer db);

		Pointer kcdbcursor(Pointer db);

		int kccurjump(Pointer cursor);

		Pointer kccurgetkey(Pointer cursor, LongByReference keySize, int step);

		Pointer kccurget(Pointer cursor, LongByReference keySize, PointerByReference value,
				LongByReference valueSize, int step);

		void kccurdel(Pointer cursor);

		void kcfree(Pointer buffer);
	}

	private Pointer db = CLibrary.ENGINE.kcdbnew();

	static byte[] bytes(String text) {
		return text.getBytes(StandardCharsets.UTF_8);
	}

	static String text(Pointer buffer, long size) {
		return new String(buffer.getByteArray(0, (int) size), StandardCharsets.UTF_8);
	}

	public boolean open(String path, int mode) {
		return CLibrary.ENGINE.kcdbopen(db, path, mode) != 0;
	}

	public boolean set(String key, String value) {
		byte[] keyBytes = bytes(key);
		byte[] valueBytes = bytes(value);
		return CLibrary.ENGINE.kcdbset(db, keyBytes, keyBytes.length, valueBytes, valueBytes.length) != 0;
	}

	/**
	 * @return the value of the key, or null when the key is absent
	 */
	public String get(String key) {
		byte[] keyBytes = bytes(key);
		LongByReference size = new LongByReference();
		Pointer value = CLibrary.ENGINE.kcdbget(db, keyBytes, keyBytes.length, size);
		if (value == null) {
			return null;
		}
		String text = text(value, size.getValue());
		CLibrary.ENGINE.kcfree(value);
		return text;
	}

	public boolean remove(String key) {
		byte[] keyBytes = bytes(key);
		return CLibrary.ENGINE.kcdbremove(db, keyBytes, keyBytes.length) != 0;
	}

	public boolean clear() {
		return CLibrary.ENGINE.kcdbclear(db) != 0;
	}

	public long count() {
		return CLibrary.ENGINE.kcdbcount(db);
	}

	public Cursor cursor() {
		return new Cursor(CLibrary.ENGINE.kcdbcursor(db));
	}

	public Error error() {
		return new Error(CLibrary.ENGINE.kcdbemsg(db));
	}

	/**
	 * Closes the file; the handle is freed only when that succeeds, so error() still tells why not.
	 */
	public boolean close() {
		if (CLibrary.ENGINE.kcdbclose(db) == 0) {
			return false;
		}
		CLibrary.ENGINE.kcdbdel(db);
		db = null;
		return true;
	}
}
