package com.qmuiteam.qutil.resource;

import android.content.res.AssetManager;

import com.qmuiteam.qutil.file.CloseUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * @Description: 和Assets或Resources相关工具类
 */
public final class ResourceUtils {
    public ResourceUtils() {
        throw new Error("Do not need instantiate!");
    }

  /**
   * Return the assets.
   *
   * @return the assets
   */
  public static AssetManager getAssets() {
    return ResUtils.getResources().getAssets();
  }

    /**
     * Return the input stream of asset file.
     *
     * @param filename The name of file in assets.
     * @return the input stream of asset file
     */
    public static InputStream openAssetStreamQuietly(String filename) {
        try {
            return openAssetStream(filename);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static InputStream openAssetStream(String filename) throws IOException {
        return getAssets().open(filename);
    }

    public static String readAssetAsString(String filename) {
        return readAssetAsStringWithCharset(filename, "utf-8");
    }


    /**
     * Return the string of asset file.
     *
     * @param filename The name of file in assets.
     * @return the string of asset file
     */
    public static String readAssetAsStringWithCharset(String filename, String charset) {
        String result = "";
        InputStream is = null;
        try {
            is = openAssetStreamQuietly(filename);
            if (is == null) return "";

            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int lenght;
            while ((lenght = is.read(buffer)) != -1) {
                out.write(buffer, 0, lenght);
            }
            result = out.toString(charset);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            CloseUtils.closeQuietly(is);
        }
        return result;
    }
}
