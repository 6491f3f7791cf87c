/*
 * Stores events as comma-separated lines in numbered .dtlog files under the app's files directory,
 * with at most 200 lines per file, and tracks progress with four pointers kept in shared
 * preferences. writeHead and writePointer give the file and line count for the next append, and
 * readHead and readPointer give the first unconsumed file and line. addEvent rolls to a new file
 * when the current one is full, appends, then saves the pointers. A LogCursor reads a batch
 * forward from the read position, and removeFromLog commits the cursor's position, deletes older
 * files and re-appends the events it keeps.
 */
package app.net;

import android.content.Context;
import android.text.TextUtils;

import com.valnezo.app.storage.SharedPrefs;
import com.valnezo.app.storage.SharedPrefs.PrefKey;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

public class EventLog {
   public Context context;
   public File dir;
   /**
    * readHead is the oldest file index still to read and readPointer the lines already consumed in
    * it; writeHead and writePointer hold the same for the file being appended to.
    */
   public long readHead;
   public long writeHead;
   public int readPointer;
   public int writePointer;

   public EventLog(Context context) {
      this.context = context.getApplicationContext();
      File filesDir = this.context.getFilesDir();
      StringBuilder path = new StringBuilder();
      path.append("ValneZo");
      path.append(File.separator);
      path.append("events");
      this.dir = new File(filesDir, path.toString());
      this.dir.mkdirs();
      SharedPrefs prefs = new SharedPrefs(this.context);
      this.readHead = prefs.getLong2(PrefKey.DT_LOG_READ_HEAD,0L);
      this.writeHead = prefs.getLong2(PrefKey.DT_LOG_WRITE_HEAD,0L);
      this.readPointer = prefs.getInt2(PrefKey.DT_LOG_READ_POINTER,0);
      this.writePointer = prefs.getInt2(PrefKey.DT_LOG_WRITE_POINTER,0);
   }

   private File[] listLogFiles() {
      return this.dir.listFiles(new DtlogFileFilter(this));
   }

   /**
    * Index 3 maps to 3.dtlog inside the events directory.
    */
   private File fileFor(long index) {
      StringBuilder name = new StringBuilder();
      name.append(index);
      name.append(".dtlog");
      return new File(this.dir, name.toString());
   }

   /**
    * Runs after every append and after every cursor commit, so a restart resumes from the last
    * saved positions.
    */
   private void savePointers() {
      SharedPrefs prefs = new SharedPrefs(this.context);
      prefs.setLong(PrefKey.DT_LOG_READ_HEAD, this.readHead);
      prefs.setLong(PrefKey.DT_LOG_WRITE_HEAD, this.writeHead);
      prefs.setInt(PrefKey.DT_LOG_READ_POINTER, this.readPointer);
      prefs.setInt(PrefKey.DT_LOG_WRITE_POINTER, this.writePointer);
   }

   // each log file holds at most 200 events; start a new file when the current one is full
   private void rollWriteFile() {
      // After 200 appends to file 4, writePointer is 200, so the next event resets it to 0 and
      // goes to file 5.
      if (this.writePointer >= 200) {
         this.writePointer = 0;
         ++this.writeHead;
      }

   }

   /**
    * Each of the three values passes through Hashing.encode before joining; writePointer grows
    * only when every write succeeds, and the writer is closed on all paths.
    */
   private void appendEvent(Triple event) {
      File file = this.fileFor(this.writeHead);
      BufferedWriter writer = null;

      try {
         writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file, true)));
         writer.write(Hashing.encode(event.getFirst()));
         writer.write(",");
         writer.write(Hashing.encode(event.getSecond()));
         writer.write(",");
         writer.write(Hashing.encode(event.getThird()));
         writer.newLine();
         ++this.writePointer;
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         if (writer != null) {
            try {
               writer.close();
            } catch (IOException e) {
               e.printStackTrace();
            }
         }
      }

   }

   /**
    * Deletes each listed file whose index is below readHead; names without the .dtlog suffix parse
    * to Long.MAX_VALUE and are kept.
    */
   private void deleteExpiredFiles() {
      File[] files = this.listLogFiles();
      int count = files.length;

      for(int i = 0; i < count; ++i) {
         File file = files[i];
         long index = parseFileIndex(file);
         if (index < this.readHead) {
            file.delete();
         }
      }

   }

   /**
    * Takes the digits before the first '.', so 12.dtlog gives 12; a non-numeric prefix makes
    * Long.valueOf throw NumberFormatException.
    */
   public static Long parseFileIndex(File file) {
      String name = file.getName();
      return !name.endsWith(".dtlog") ? Long.MAX_VALUE : Long.valueOf(name.substring(0, name.indexOf(46)));
   }

   public int getPendingCount() {
      // With readHead 2, readPointer 50, writeHead 3 and writePointer 10 this gives 1 * 200 - 50 +
      // 10 = 160 unread events.
      int count = (int)(this.writeHead - this.readHead) * 200 - this.readPointer + this.writePointer;
      // A read position ahead of the write position is reported as -1.
      if (count < 0) {
         count = -1;
      }

      return count;
   }

   /**
    * Rolling before appending sends the 201st event of a file to the next file.
    */
   public void addEvent(Triple event) {
      if (event != null) {
         this.rollWriteFile();
         this.appendEvent(event);
         this.savePointers();
      }
   }

   public EventLog.LogCursor newCursor() {
      return new EventLog.LogCursor(this);
   }

   /**
    * Reads from a copy of the log's read position; the log's pointers change only when
    * removeFromLog commits.
    */
   public static class LogCursor {
      public final EventLog log;
      public int lineIndex;
      public long fileIndex;

      public LogCursor(EventLog log) {
         this.log = log;
         this.lineIndex = log.readPointer;
         this.fileIndex = log.readHead;
      }

      /**
       * Returns up to count events, fewer when the log runs out or I/O fails, and advances
       * lineIndex and fileIndex past what it read.
       */
      public List<Triple> readEvents(int count) {
         List<Triple> events = new ArrayList<>(count);
         BufferedReader reader = null;

         try {
            File file = this.log.fileFor(this.fileIndex);
            if (!file.exists()) {
               this.lineIndex = 0;

               while(this.fileIndex < this.log.writeHead) {
                  file = this.log.fileFor(++this.fileIndex);
                  if (file.exists()) {
                     break;
                  }
               }

               if (file.exists()) {
                  reader = new BufferedReader(new FileReader(file));
               }
            } else {
               reader = new BufferedReader(new FileReader(this.log.fileFor(this.fileIndex)));

               // skip the lines of this file that were already read
               for (int skip = this.lineIndex; skip > 0 && reader.readLine() != null; skip--) {
               }
            }

            if (file.exists()) {
               while(count > 0) {
                  String line = reader.readLine();
                  // At the end of a file the cursor moves on only if the next file exists;
                  // otherwise it stops at the end of the current one.
                  if (line == null) {
                     reader.close();
                     File nextFile = this.log.fileFor(this.fileIndex + 1L);
                     if (!nextFile.exists()) {
                        break;
                     }

                     this.lineIndex = 0;
                     ++this.fileIndex;
                     reader = new BufferedReader(new FileReader(nextFile));
                  } else {
                     try {
                        String[] parts = line.split(",");
                        // Both counters advance before decoding, so a malformed line is skipped
                        // yet still uses up one requested slot.
                        ++this.lineIndex;
                        --count;
                        events.add(new Triple(Hashing.decode(parts[0]), Hashing.decode(parts[1]), Hashing.decode(parts[2])));
                     } catch (Exception e) {
                        e.printStackTrace();
                     }
                  }
               }
            }
         } catch (Exception e) {
            e.printStackTrace();
         } finally {
            if (reader != null) {
               try {
                  reader.close();
               } catch (IOException e) {
                  e.printStackTrace();
               }
            }
         }

         return events;
      }

      /**
       * Commits the cursor position as the log's read position and deletes files below it; kept
       * events are re-added at the write end, after any still unread.
       */
      public void removeFromLog(List<Triple> events, String first, String second) {
         this.log.readPointer = this.lineIndex;
         this.log.readHead = this.fileIndex;
         this.log.savePointers();
         this.log.deleteExpiredFiles();

         // write back every event except the ones matching both values
         for (Triple event : events) {
            // TextUtils.equals treats two nulls as equal, so a null argument matches only events
            // whose value is null.
            if (!TextUtils.equals(event.getSecond(), second)) {
               this.log.addEvent(event);
            } else if (!TextUtils.equals(event.getFirst(), first)) {
               this.log.addEvent(event);
            }
         }

      }
   }
}
