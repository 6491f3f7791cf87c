/*
 * Static entry points that open sinks and sources over files, paths, sockets and streams, wrap
 * them in buffering or a cipher, or give a sink that discards its input. Every method forwards
 * straight to JvmStreamsKt or BufferKt, so results and exceptions come from there. File methods
 * declare FileNotFoundException, while path and socket methods declare IOException.
 */
package app.net;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.file.OpenOption;
import java.nio.file.Path;

import javax.crypto.Cipher;

import kotlin.jvm.JvmName;
import kotlin.jvm.JvmOverloads;

import org.codehaus.mojo.animal_sniffer.IgnoreJRERequirement;
import org.jetbrains.annotations.NotNull;

public final class StreamUtilsKt {
   @NotNull
   public static final Sink appendingSink(@NotNull File file) throws FileNotFoundException {
      return JvmStreamsKt.appendingSink(file);
   }

   @NotNull
   public static final CipherSink cipherSink(@NotNull Sink sink, @NotNull Cipher cipher) {
      return JvmStreamsKt.cipherSink(sink, cipher);
   }

   @NotNull
   public static final CipherSource cipherSource(@NotNull RedPacketSource source, @NotNull Cipher cipher) {
      return JvmStreamsKt.cipherSource(source, cipher);
   }

   @JvmName(name = "blackhole")
   @NotNull
   public static final Sink blackhole() {
      return BufferKt.blackhole();
   }

   /**
    * Overloaded with the source version below, and each one returns the matching buffered type for
    * its argument.
    */
   @NotNull
   public static final BufferedSink buffer(@NotNull Sink $this$buffer) {
      return BufferKt.buffer($this$buffer);
   }

   @NotNull
   public static final BufferedSource buffer(@NotNull RedPacketSource $this$buffer) {
      return BufferKt.buffer($this$buffer);
   }

   @JvmOverloads
   @NotNull
   public static final Sink fileSink(@NotNull File file, boolean append) throws FileNotFoundException {
      return JvmStreamsKt.fileSink(file, append);
   }

   public static Sink fileSinkDefault(File file, boolean arg, int arg2, Object object) throws FileNotFoundException {
      return JvmStreamsKt.fileSinkDefault(file, arg, arg2, object);
   }

   @JvmOverloads
   @NotNull
   public static final Sink fileSink(@NotNull File $this$sink) throws FileNotFoundException {
      // The one-argument form goes through fileSinkDefault with append false and the extra
      // arguments 1 and null.
      return fileSinkDefault($this$sink, false, 1, null);
   }

   @NotNull
   public static final RedPacketSource fileSource(@NotNull File file) throws FileNotFoundException {
      return JvmStreamsKt.fileSource(file);
   }

   /**
    * Asks JvmStreamsKt whether the given AssertionError is the Android getsockname error case, so
    * socket code can tell it apart from other assertion errors.
    */
   public static final boolean isAndroidGetsockNameError(@NotNull AssertionError $this$isAndroidGetsockNameError) {
      return JvmStreamsKt.isAndroidGetsockNameError($this$isAndroidGetsockNameError);
   }

   @IgnoreJRERequirement
   @NotNull
   public static final Sink sinkFromPath(@NotNull Path path, @NotNull OpenOption... options) throws IOException {
      return JvmStreamsKt.sinkFromPath(path, options);
   }

   @NotNull
   public static final Sink sinkFromSocket(@NotNull Socket socket) throws IOException {
      return JvmStreamsKt.sinkFromSocket(socket);
   }

   @NotNull
   public static final Sink sinkFromStream(@NotNull OutputStream stream) {
      return JvmStreamsKt.sinkFromStream(stream);
   }

   @IgnoreJRERequirement
   @NotNull
   public static final RedPacketSource sourceFromPath(@NotNull Path path, @NotNull OpenOption... options) throws IOException {
      return JvmStreamsKt.sourceFromPath(path, options);
   }

   @NotNull
   public static final RedPacketSource sourceFromSocket(@NotNull Socket socket) throws IOException {
      return JvmStreamsKt.sourceFromSocket(socket);
   }

   @NotNull
   public static final RedPacketSource sourceFromStream(@NotNull InputStream stream) {
      return JvmStreamsKt.sourceFromStream(stream);
   }
}
