/*
 * Keeps the saved game as a flat run of ints in record 1 of the "save" record store. The
 * constructor reads them back into Config when the record exists. save() writes the twelve single
 * fields and then every array from arrays(). clear() resets Config and writes it at once. Reading
 * and writing must keep the same order and array lengths.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * Keeps Config in one record of the MIDP record store; the saved game is read when the store
 * is made.
 */
public final class SaveStore {

	private static final String NAME = "save";

	public SaveStore() {
		try {
			RecordStore records = RecordStore.openRecordStore(NAME, true);
			if (records.getNumRecords() > 0) {
				// Fields are read in exactly the order save() writes them, so any added or moved
				// field needs the same change in both places.
				DataInputStream in = new DataInputStream(new ByteArrayInputStream(records.getRecord(1)));
				Config.chapter = in.readInt();
				Config.stage = in.readInt();
				Config.money = in.readInt();
				Config.gameType = in.readInt();
				Config.gameStarted = in.readInt();
				Config.storyRead = in.readInt();
				Config.gameCleared = in.readInt();
				Config.heroUnlocked = in.readInt();
				Config.heroineUnlocked = in.readInt();
				Config.totalScore = in.readInt();
				Config.barrierHp = in.readInt();
				Config.barrierMaxHp = in.readInt();
				// Arrays are filled in place, each taking as many ints as its current length. An
				// exception, such as a short record, stops reading and leaves the fields not yet
				// reached at their earlier values.
				int[][] arrays = arrays();
				for (int i = 0; i < arrays.length; i++) {
					for (int j = 0; j < arrays[i].length; j++) {
						arrays[i][j] = in.readInt();
					}
				}
			}
			records.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The list is built anew on each call, so it always names the arrays Config holds now.
	 */
	private static int[][] arrays() {
		return new int[][] { Config.weaponUnlocked, Config.weaponActive, Config.weaponLevel,
				Config.weaponPower, Config.ammo, Config.ammoLimit, Config.ammoUpgrades,
				Config.reinforceLeft, Config.stunnerFitted, Config.tipShown, Config.smsCounts,
				Config.highScores };
	}

	public final void save() {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			int[] values = { Config.chapter, Config.stage, Config.money, Config.gameType,
					Config.gameStarted, Config.storyRead, Config.gameCleared, Config.heroUnlocked,
					Config.heroineUnlocked, Config.totalScore, Config.barrierHp, Config.barrierMaxHp };
			for (int i = 0; i < values.length; i++) {
				out.writeInt(values[i]);
			}
			int[][] arrays = arrays();
			for (int i = 0; i < arrays.length; i++) {
				for (int j = 0; j < arrays[i].length; j++) {
					out.writeInt(arrays[i][j]);
				}
			}
			byte[] data = bytes.toByteArray();
			RecordStore records = RecordStore.openRecordStore(NAME, true);
			// The store's first addRecord creates record id 1, which is why reading and writing
			// both use 1.
			if (records.getNumRecords() > 0) {
				records.setRecord(1, data, 0, data.length);
			} else {
				records.addRecord(data, 0, data.length);
			}
			records.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Wipes the saved game: a new game's values, written at once.
	 */
	public final void clear() {
		// newGame replaces the arrays before save() reaches them through arrays().
		Config.newGame();
		save();
	}
}
