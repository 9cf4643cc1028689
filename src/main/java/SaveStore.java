/*
 * Keeps one UTF string in record 1 of the record store named "VP" and caches it in savedText.
 * openStore opens the store and, on the first successful load, either seeds an empty store with a
 * fixed default string or reads record 1; loaded then stops later opens from reading it again.
 * saveText writes through the open store if there is one, and otherwise opens, writes and closes.
 * All state is static and shared by every caller.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

final class SaveStore
{
  static RecordStore store;
  static boolean loaded = false;
  static String savedText;

  /**
   * Adds the default as the first record; a serialization or add failure closes the store, which
   * leaves store null.
   */
  private static final void writeDefaultRecord()
  {
    ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
    DataOutputStream dataStream = new DataOutputStream(byteStream);
    try
    {
      byte[] data;
      try
      {
        dataStream.writeUTF("A@0/B*0~C^0(D)0!E#0%F&0");
        data = byteStream.toByteArray();
        dataStream.close();
      }
      catch (IOException e)
      {
        System.out.println(e);
        throw new RecordStoreException();
      }
      store.addRecord(data, 0, data.length);
      savedText = "A@0/B*0~C^0(D)0!E#0%F&0";
    } catch (RecordStoreException e) {
      closeStore();
    }
  }

  static final void openStore()
  {
    try
    {
      store = RecordStore.openRecordStore("VP", true);
      // Once loaded, the store is only opened so that saveText can write to it, and the cached
      // text is kept.
      if (loaded)
        return;
      if (store.getNumRecords() == 0) {
        writeDefaultRecord();
      } else {
        byte[] data = store.getRecord(1);
        if (data != null) {
          try {
            ByteArrayInputStream byteStream = new ByteArrayInputStream(data);
            DataInputStream dataStream = new DataInputStream(byteStream);
            savedText = dataStream.readUTF();
            dataStream.close();
            // An empty stored string is replaced by the default and written back through the
            // store, which is still open.
            if (savedText.equals("")) {
              savedText = "A@0/B*0~C^0(D)0!E#0%F&0";
              saveText(savedText);
            }
          } catch (IOException e) {
          }
        }
      }
      // Also reached after a swallowed read error, so savedText may keep its earlier value.
      loaded = true;
    } catch (RecordStoreException e) {
      System.out.println(e);
    }
  }

  static final void closeStore()
  {
    if (store != null) {
      try {
        store.closeRecordStore();
      }
      catch (RecordStoreException e)
      {
      }
      store = null;
    }
  }

  /**
   * writeUTF adds a two-byte length prefix, so text whose encoding exceeds 65535 bytes fails and
   * nothing is stored; savedText still takes the new text whenever the failure is a
   * RecordStoreException.
   */
  static final void saveText(String text)
  {
    try
    {
      byte[] data;
      try
      {
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        DataOutputStream dataStream = new DataOutputStream(byteStream);
        dataStream.writeUTF(text);
        data = byteStream.toByteArray();
        dataStream.close();
      }
      catch (IOException e)
      {
        throw new RecordStoreException();
      }

      if (store == null) {
        openStore();
        // openStore leaves no store when it fails to open or to seed it.
        if (store == null)
          throw new RecordStoreException();
        try {
          store.setRecord(1, data, 0, data.length);
        } finally {
          closeStore();
        }
      } else {
        store.setRecord(1, data, 0, data.length); } 
    } catch (RecordStoreException e) {
    }
    savedText = text;
  }

  static final String getSavedText()
  {
    // Loads at most once and closes the store afterwards; later calls return the cached text.
    if (!loaded) {
      openStore();
      closeStore();
    }
    return savedText;
  }

  private SaveStore() {
  }
}
