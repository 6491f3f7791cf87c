/*
 * Writes log lines to numbered CSV files off the calling thread. log posts each line to the given
 * Handler as a Message whose what is the priority and whose obj is the text. CsvFileHandler runs
 * on its Looper and appends the text to a file under logDir. Once the newest file reaches
 * maxFileSize bytes, writing moves to the next index.
 */
package app.net;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.orhanobut.logger.LogStrategy;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class CsvLogger implements LogStrategy {

	@NonNull public final Handler handler;

	public CsvLogger(@NonNull Handler handler)
	{
		this.handler = LogUtils.checkNotNull(handler);
	}

	@Override
	public void log(int priority, @Nullable String tag, @NonNull String line)
	{
		LogUtils.checkNotNull(line);
		// handleMessage ignores the priority carried in what; only the text is written.
		handler.sendMessage(handler.obtainMessage(priority, line));
	}

	public static class CsvFileHandler extends Handler
	{
		@NonNull public final String logDir;
		public final int maxFileSize;

		public CsvFileHandler(@NonNull Looper looper,
							  @NonNull String logDir,
							  int maxFileSize)
		{
			super(LogUtils.checkNotNull(looper));
			this.logDir = LogUtils.checkNotNull(logDir);
			this.maxFileSize = maxFileSize;
		}

		// Reuses the last existing file until it reaches maxFileSize, then moves on to the next free index.
		private File openLogFile(@NonNull String logDir,
								 @NonNull String filePrefix)
		{
			LogUtils.checkNotNull(logDir);
			LogUtils.checkNotNull(filePrefix);
			File folder = new File(logDir);
			if (!folder.exists()) folder.mkdirs();
			File limitedFile = null;
			int i = 0;
			File file;
			// Example: with logs_0.csv and logs_1.csv present, the loop ends with limitedFile as
			// logs_1 and file as logs_2. logs_1 is returned unless it is at least maxFileSize
			// long.
			for (file = new File(folder, String.format("%s_%s.csv", filePrefix, i));
				 file.exists();
				 file = new File(folder, String.format("%s_%s.csv", filePrefix, i)))
			{
				limitedFile = file;
				++i;
			}
			if (limitedFile != null)
			{
				if (limitedFile.length() >= maxFileSize)
				{
					return file;
				}
				else
				{
					return limitedFile;
				}
			}
			else
			{
				return file;
			}
		}

		private void writeLine(@NonNull FileWriter writer, @NonNull String line)
				throws IOException
		{
			LogUtils.checkNotNull(writer);
			LogUtils.checkNotNull(line);
			// No separator is appended, so the text must carry its own line break.
			writer.append(line);
		}

		@Override
		public void handleMessage(@NonNull Message msg) {
			String logFilePrefix = "logs";
			String line = (String) msg.obj;
			File logFile = openLogFile(logDir, logFilePrefix);
			FileWriter writer = null;
			try {
				// The file is chosen, opened for append and closed on each message. On an
				// IOException, an opened writer is closed and the error is dropped.
				writer = new FileWriter(logFile, true);
				writeLine(writer, line);
				writer.flush();
				writer.close();
			} catch (final IOException e) {
				try {
					if (writer != null) {
						writer.flush();
						writer.close();
					}
				} catch (final IOException e2) {

				}
			}
		}
	}
}
