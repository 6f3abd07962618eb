package MelnoVio;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Key-value settings kept in record stores, one store a key, so that they survive a restart.
 */
public final class Settings
{
	/**
	 * A key never written reads as "".
	 */
	public static String read(String key)
	{
		byte[] data = AboutScreen.readRecord(key);
		if (data == null)
		{
			return "";
		}
		// Decoded with the platform's default charset, the same one write encodes with.
		return new String(data);
	}

	public static void write(String key, String value)
	{
		writeRecord(key, value.getBytes());
	}

	/**
	 * Keeps exactly one record by deleting and recreating a non-empty store before adding; on
	 * failure the store is deleted, so the next read returns nothing.
	 */
	static void writeRecord(String rsName, byte[] data)
	{
		RecordStore rs = null;

		try{
			// true creates the store on its first write.
			rs = RecordStore.openRecordStore(rsName, true);

			if( rs.getNumRecords() != 0 ){
				// The store must be closed before deleteRecordStore, which refuses a store that is
				// still open.
				rs.closeRecordStore();
				RecordStore.deleteRecordStore(rsName);
				rs = RecordStore.openRecordStore(rsName, true);
			}

			rs.addRecord(data, 0, data.length);

			rs.closeRecordStore();
		}catch (RecordStoreException excRs){
			// A failed delete is ignored as well.
			try{
				RecordStore.deleteRecordStore(rsName);
			}catch (RecordStoreException excRs2){
			}
		}
	}
}
