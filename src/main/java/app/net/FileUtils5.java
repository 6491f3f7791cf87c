/*
 * File helpers for an emoji cache under the app's files directory: recursive copy and delete,
 * cache paths for each package and asset type, saving bitmaps as PNG, and closing streams quietly.
 * copy walks directories and passes each regular file to copyFile. copyFile first clears the
 * target with deleteRecursively, then moves the bytes with FileChannel.transferTo through
 * copyStream, and always closes both streams with closeQuietly. copyFile prints any exception it
 * catches and returns false.
 */
package app.net;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public final class FileUtils5 {

  /*
  复制文件或文件夹（递归）
   */
  public static boolean copy(File in, File out) {
    if (in.isDirectory()) {
      // An existing target directory is reused; otherwise whatever is at out is deleted and out is
      // recreated as a directory, and if either step fails the copy returns false.
      if (out.isDirectory() || deleteRecursively(out) && out.mkdirs()) {
        File[] fs = in.listFiles();
        boolean ok = true;
        // The loop stops at the first child that fails, which can leave a partial copy behind;
        // entries that are neither file nor directory are skipped and leave ok unchanged.
        for (int i = 0, size = fs.length; i < size && ok; i++) {
          File ff = fs[i];
          File newOut = new File(out, ff.getName());
          if (ff.isDirectory()) {
            ok = copy(ff, newOut);
          } else if (ff.isFile()) {
            ok = copyFile(ff, newOut);
          }
        }
        return ok;
      } else {
        return false;
      }
    } else if (in.isFile()) {
      return copyFile(in, out);
    } else {
      return false;
    }
  }

  /**
   * type picks the asset: 0 is the package's keyboard icon, 1 a PNG thumbnail and 2 a GIF image.
   * For example, type 1 with filename "pack" and isoCode "smile" gives
   * filesDir/mmemoji_cache/pack/THUMB_smile.png. isoCode is unused for type 0.
   */
  public static String getCachePath(Context ctx, String filename, String isoCode, int type) {
    switch (type) {
      case 1:
        return ctx.getFilesDir() + File.separator + "mmemoji_cache" +
          File.separator + filename + File.separator + "THUMB_" +
          isoCode + ".png";
      case 2:
        return ctx.getFilesDir() + File.separator + "mmemoji_cache" +
          File.separator + filename + File.separator + "IMAGE_" +
          isoCode + ".gif";
      case 0: {
        return ctx.getFilesDir() + File.separator + "mmemoji_cache" +
          File.separator + filename + File.separator +
          "title_keyboard_icon.png";
      }
    }
    return "";
  }

  /**
   * Uses the Context held by the EmojiManager instance, so callers need no Context of their own.
   */
  public static String getCachePathFromApp(String filename, String isoCode, int type) {
    return getCachePath(EmojiManager.getInstance().getContext(), filename, isoCode,
      type);
  }

  public static void deleteFromFilesDir(Context context, String path) {
    deleteRecursively(new File(context.getFilesDir() + File.separator + path));
  }

  public static void copyStream(FileInputStream fromFile, FileOutputStream toFile) throws IOException {
    FileChannel fromChannel = fromFile.getChannel();
    FileChannel toChannel = toFile.getChannel();
    // The whole source length is passed to transferTo from position 0; the caller closes both
    // streams.
    long size = fromChannel.size();
    fromChannel.transferTo(0, size, toChannel);
  }

  public static void closeQuietly(Closeable... cs) {
    // A null or empty array does nothing and null entries are skipped; a close that fails is
    // printed and the remaining ones are still closed.
    if (cs != null && cs.length > 0) {
      for (Closeable c : cs) {
        if (c != null) {
          try {
            c.close();
          } catch (IOException e) {
            e.printStackTrace();
          }
        }
      }
    }
  }

  public static void saveBitmap(String localPath, Bitmap bitmap, String filename) throws IOException {
    File folder = new File(localPath);

    if (!folder.exists()) {
      folder.mkdirs();
    }

    File file = new File(folder, filename);

    if (!file.exists()) {
      file.createNewFile();
    }

    try {
      FileOutputStream out = new FileOutputStream(file);
      // Android ignores the quality value of 90 for PNG, because PNG is lossless.
      if (bitmap.compress(Bitmap.CompressFormat.PNG, 90, out)) {
        out.flush();
        out.close();
      }
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /*
  递归删除文件或文件夹
   */
  public static boolean deleteRecursively(File f) {
    // Children are deleted first because File.delete fails on a non-empty directory. The result
    // comes from the final delete alone. A path that does not exist counts as success, so copyFile
    // can call this to clear a target first.
    if (f.exists()) {
      if (f.isDirectory()) {
        File[] fs = f.listFiles();
        if (fs != null) {
          for (File cf : fs) {
            deleteRecursively(cf);
          }
        }
      }
      return f.delete();
    } else {
      return true;
    }
  }

  public static boolean copyFile(File sourceFile, File targetFile) {
    FileInputStream fromFile = null;
    FileOutputStream toFile = null;
    // Null arguments or a missing source return true, so copy treats them as nothing to do.
    if (sourceFile == null || targetFile == null || !sourceFile.exists()) {
      return true;
    } else if (sourceFile.isFile()) {
      try {
        fromFile = new FileInputStream(sourceFile);
        // The target is removed first, even a whole directory tree; if that fails no output stream
        // is opened and the method returns false.
        if (deleteRecursively(targetFile)) {
          toFile = new FileOutputStream(targetFile);
          copyStream(fromFile, toFile);
          return true;
        }
      } catch (Exception e) {
        e.printStackTrace();
      } finally {
        closeQuietly(fromFile, toFile);
      }
      return false;
    } else {
      return false;
    }
  }
}
