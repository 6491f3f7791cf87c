/*
 * Computes MD5 digests as lowercase hex: of a string (all 32 characters or the middle 16), of a
 * byte array, of the app's first signing certificate and of a file's contents. Each method catches
 * its checked exceptions, prints them and then returns an empty string.
 */
package app.net;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtils {


    /**
     * MD5加密，生成16位的MD5密文
     *
     * @param originString
     *            原字符串
     * @return 加密后的字符串
     */
    public static String md5Half(String originString) {
        String resultString = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");//使用MD5加密
            md.update(originString.getBytes());//输入要加密的字符串
            byte b[] = md.digest();
            int i;
            StringBuffer buf = new StringBuffer("");
            for (int offset = 0; offset < b.length; offset++) {
                // Bytes are signed, so adding 256 maps e.g. -1 to 255 ("ff"); values below 16 get
                // a leading 0, so 10 gives "0a" and every byte adds two characters.
                i = b[offset];
                if (i < 0)
                    i += 256;
                if (i < 16)
                    buf.append("0");
                buf.append(Integer.toHexString(i));
            }
            resultString = buf.toString();//md5加密后的密码密钥
            // The 32-character hex is cut to indices 8 through 23; for hex
            // 0123456789abcdef0123456789abcdef the result is 89abcdef01234567.
            resultString = buf.toString().substring(8, 24);//截取字符串下标8-24为16位MD5
        } catch (NoSuchAlgorithmException e) {
            System.out.println(e);
        }
        return resultString;
    }

    /**
     * MD5加密，生成32位MD5密文
     *
     * @param originString
     *            原字符串
     * @return 加密后的字符串
     */
    public static String md5(String originString) {
        String resultString = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");//使用MD5加密
            md.update(originString.getBytes());//输入要加密的字符串
            byte b[] = md.digest();
            int i;
            StringBuffer buf = new StringBuffer("");
            for (int offset = 0; offset < b.length; offset++) {
                // Same byte-to-hex steps as md5Half, without the final cut.
                i = b[offset];
                if (i < 0)
                    i += 256;
                if (i < 16)
                    buf.append("0");
                buf.append(Integer.toHexString(i));
            }
            resultString = buf.toString();//md5加密后的密码密钥
        } catch (NoSuchAlgorithmException e) {
            System.out.println(e);
        }
        return resultString;
    }


    public static String md5Bytes(byte[] data){
        final StringBuilder builder = new StringBuilder();
        try {
            final MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(data);
            byte[] b = md5.digest();
            for (int i = 0; i < b.length; i++) {
                // 0xFF & b[i] gives the unsigned value, and a one-digit hex result is padded, so 5
                // becomes "05".
                if (1 == Integer.toHexString(0xFF & b[i]).length()) {
                    builder.append("0").append(Integer.toHexString(0xFF & b[i]));
                } else {
                    builder.append(Integer.toHexString(0xFF & b[i]));
                }
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return builder.toString();
    }

    public static String getAppSignatureMd5(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            String packageName = context.getPackageName();
            int flags = PackageManager.GET_SIGNATURES;
            PackageInfo packageInfo = pm.getPackageInfo(packageName, flags);
            Signature[] signatures = packageInfo.signatures;
            // Only the first signature is hashed; its certificate bytes are passed to md5Bytes.
            byte[] cert = signatures[0].toByteArray();
            return md5Bytes(cert);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String fileMd5(String filePath) {
        try {

            // The file is read in 8192-byte chunks, each fed to the digest, so it is never held in
            // memory whole.
            int bufferSize = 256 * 32;
            FileInputStream fis;//需要进行MD5加码的文件
            byte[] buffer = new byte[bufferSize];
            int len;
            MessageDigest md = MessageDigest.getInstance("MD5");
            File fileDir = new File(filePath);
            fis = new FileInputStream(fileDir);
            while ((len = fis.read(buffer)) != -1) {

                md.update(buffer, 0, len);
            }
            fis.close();
            byte[] b = md.digest();
            // The digest is read as a positive number (signum 1) and printed in base 16.
            BigInteger bi = new BigInteger(1, b);
            return bi.toString(16);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";

    }

}
