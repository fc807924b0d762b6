/*
 * Thin helpers over the Java crypto API for RSA. They Base64-decode text, build a private key from
 * PKCS#8 bytes, and decrypt with PKCS#1 padding. The hot-fix flow uses them to turn a signature
 * string into plaintext for comparison.
 */
package com.qq.reader.hotfix;

import com.qq.reader.crypto.Base64Util2;
import com.tencent.mars.xlog.Log;

import java.security.Key;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;

public final class RSAUtils
{
  private static String algorithm = "RSA";
  private static String transformation = "RSA/None/PKCS1Padding";

  /**
   * Decrypts the whole buffer in one doFinal call. Any failure, such as a wrong key or bad
   * padding, is logged and returns null instead of throwing.
   */
  public static byte[] decrypt(byte[] data, Key key)
  {
    try
    {
      Cipher cipher = Cipher.getInstance(transformation);
      cipher.init(Cipher.DECRYPT_MODE, key);
      return cipher.doFinal(data);
    }
    catch (Exception e)
    {
      Log.printErrStackTrace("RSAUtils", e, null, null);
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Base64-decodes the text, parses it as PKCS#8 and casts the result to an RSA key. Each expected
   * failure is logged and rethrown as a plain Exception, with messages for no such algorithm,
   * illegal key and empty key data.
   */
  public static PrivateKey loadPrivateKey(String encodedKey)
    throws Exception
  {
    try
    {
      PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(decodeKey(encodedKey));
      return (RSAPrivateKey)KeyFactory.getInstance(algorithm).generatePrivate(spec);
    }
    catch (NoSuchAlgorithmException e)
    {
      Log.printErrStackTrace("RSAUtils", e, null, null);
      throw new Exception("无此算法");
    }
    catch (InvalidKeySpecException e)
    {
      Log.printErrStackTrace("RSAUtils", e, null, null);
      throw new Exception("私钥非法");
    }
    catch (NullPointerException e)
    {
      Log.printErrStackTrace("RSAUtils", e, null, null);
      throw new Exception("私钥数据为空");
    }
  }

  /**
   * Also used on the signature string, not only on keys.
   */
  public static byte[] decodeKey(String encoded)
  {
    return Base64Util2.decodeBase64(encoded);
  }

}
