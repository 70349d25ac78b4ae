/*
 * Stores one Java-serialised object per key in plugins/lokiauth/<key>.bro and reads it back. Save,
 * load and the existence check all build the same path from the key. Failures are swallowed: save
 * returns false and load returns null.
 */
package lanmeria;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class FAPI {

	/**
	 * Accepts only keys with no forward slash or backslash, which keeps each file directly inside
	 * plugins/lokiauth. A null key passes.
	 */
	private static boolean fileName (String path)
	{
		return path == null || (path.indexOf('/') < 0 && path.indexOf('\\') < 0);
	}

	public boolean save (String path, Object save)
	{
		try {
			if (!fileName(path)) return false;
			File file = new File("plugins/lokiauth/" + path + ".bro");
			// Creates the folder on the first save, because FileOutputStream cannot create missing
			// parent directories.
			file.getParentFile().mkdirs();
			try (ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(file))) {
				oos.writeObject(save);
				oos.flush();
			}
			return true;
		} catch (Exception e) {
			return false;
		}
		
	}
	public Object load (String path)
	{
		try {
			if (!fileName(path)) return null;
			// Any failure, whether a missing file or an object that cannot be deserialised, comes
			// back as null.
			try (ObjectInputStream ois = new ObjectInputStream(new FileInputStream("plugins/lokiauth/" + path + ".bro"))) {
				return ois.readObject();
			}
		} catch (Exception e) {
			return null;
		}
	}
	public boolean existantion (String path)
	{
		if (!fileName(path)) return false;
		File file = new File("plugins/lokiauth/" + path + ".bro");
		if (file.exists())
		{
			return true;
		} 
		else 
		{
			return false;
		}
	}
}
