/*
 * Reads and writes the ".mtm2" file in a fixed field order: the maximum level as an int, the
 * player name and scratch text as UTF strings, a boolean, the option id as an int, and one more
 * int when isExtendedSave is true. load and save must keep the same order and the same extended
 * setting, or later fields are misread. IO errors are printed and swallowed, so a failed load
 * keeps whatever fields it had assigned. Both streams are closed in finally blocks.
 */
package uk.co.ixtaza.mtm2;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Handles loading and saving of the persistent game data file
 */
public class SaveGame {
	public static void load(uk.co.ixtaza.framework.Game pf) {
		InputStream is = null;
		DataInputStream dis = null;
		uk.co.ixtaza.framework.FileAccess fio = pf.getFileIO();
		String str = null;

		try {
			is = fio.openInput(".mtm2");
			dis = new DataInputStream(is);
			GameState.maxLevelReached = dis.readInt();
			str = dis.readUTF();
			// readUTF returns an empty string rather than null, so an empty name clears the buffer
			// and sets inputCount to 0.
			if (str != null && str.length() > 0) {
				MenuScreen.playerName.delete(0, MenuScreen.playerName.length());
				MenuScreen.playerName.append(str);
				MenuScreen.inputCount = str.length();
			} else {
				MenuScreen.playerName.delete(0, MenuScreen.playerName.length());
				MenuScreen.inputCount = str.length();
			}
			str = dis.readUTF();
			// An empty second string leaves scratchBuffer as it was.
			if (str != null && str.length() > 0) {
				MenuScreen.scratchBuffer.delete(0, MenuScreen.scratchBuffer.length());
				MenuScreen.scratchBuffer.append(str);
			}
			GameScreen.confirmShown = dis.readBoolean();
			int nId = dis.readInt();
			// An id outside 0 to 93 is ignored and the current option stays.
			if (nId >= 0 && nId < 94) {
				MenuScreen.setOptionId(nId);
			}
			if (pf.isExtendedSave()) {
				// extra value, read and ignored
				dis.readInt();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (dis != null)
				try {
					dis.close();
				} catch (IOException e) {
				}
			if (is != null)
				try {
					is.close();
				} catch (IOException e) {
				}
		}
	}

	public static void save(uk.co.ixtaza.framework.Game pf) {
		OutputStream os = null;
		DataOutputStream dos = null;
		uk.co.ixtaza.framework.FileAccess fio = pf.getFileIO();

		try {
			os = fio.openOutput(".mtm2");
			dos = new DataOutputStream(os);
			dos.writeInt(GameState.maxLevelReached);
			// Both branches write the name; an empty name is stored as an empty UTF string.
			if (MenuScreen.playerName.toString().length() == 0) {
				dos.writeUTF("");
			} else {
				dos.writeUTF(MenuScreen.playerName.toString());
			}
			dos.writeUTF(MenuScreen.scratchBuffer.toString());
			dos.writeBoolean(GameScreen.confirmShown);
			dos.writeInt(MenuScreen.getOptionId());
			if (pf.isExtendedSave()) {
				// Written as -1; load reads it back and discards it.
				dos.writeInt(-1);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (dos != null)
				try {
					dos.close();
				} catch (IOException e) {
				}
			if (os != null)
				try {
					os.close();
				} catch (IOException e) {
				}
		}
	}
}
