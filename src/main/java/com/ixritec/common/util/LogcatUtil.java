package com.ixritec.common.util;

import android.util.Log;

import com.ixritec.common.gui.InviteCodeActivity;
import com.ixritec.common.gui.MainActivity;
import com.ixritec.common.gui.SignupActivity;
import com.ixritec.common.providers.OfferProviderManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Работа с логом.
 */
public class LogcatUtil {
    /**
     * Only lines with these tags are written, because -s silences every other tag.
     */
    private final static String[] CLASSES = new String[] {
            "Volley",
            "TapjoyConnect",
            "TapjoyURLConnection",
            "ActivityManager",
            IxriTecClient.TAG,
            OfferProviderManager.TAG,
            MainActivity.TAG,
            SignupActivity.TAG,
            InviteCodeActivity.TAG
    };

    private static String TAG = LogcatUtil.class.getName();

    /**
     * Теги логов для фильтрации.
     */
    private static String TAGS = new String();
    static {
        // Builds one string such as "Volley:V TapjoyConnect:V " that asks for the verbose level on
        // each tag.
        for(String clazz : CLASSES)
            TAGS += clazz + ":V ";
    }

    /**
     * Файл, куда записывается логкат.
     */
    public static File LOG_FILE;

    private static Process logcatProcess;

    /**
     * Пуст ли файл лога.
     * @return true, если файла нет или он нулевого размера.
     */
    public static boolean isLogFileEmpty() {
        // Also true before collectLog has created the file.
        return LOG_FILE == null || LOG_FILE.length() <= 0;
    }

    public static void collectLog() {
        collectLog(false);
    }

    /**
     * Сбор логов в файл.
     * @param onlyNew записывать только новые - если false, то все, включая старые.
     */
    public static void collectLog(boolean onlyNew) {
        try {
            if(LOG_FILE == null) {
                Log.d(TAG, "Creating new log file");
                // Created once per process and reused by every later call.
                LOG_FILE = File.createTempFile("net.coinsup", ".log");
                LOG_FILE.setWritable(true, false);
                LOG_FILE.deleteOnExit();
            }
            // With -d, logcat dumps the current buffer and exits. Without it, logcat keeps
            // appending new lines until stopLogging.
            String[] args = {
                    "logcat",
                    onlyNew ? "" : "-d",
                    "-f", LOG_FILE.getAbsolutePath(),
                    "-r", "1024", // не более 1024 кб
                    "-v", "time", // отображение времени
                    "-n", "1", // не более 1 файла
                    "-s", TAGS // набор тегов
            };
            Log.d(TAG, "Collecting log in " + (onlyNew ? "async" : "sync") + " mode");
            // Kept in a static field so stopLogging can end it. A collector still running is
            // stopped first, so the field always holds the one that runs.
            stopLogging();
            logcatProcess = Runtime.getRuntime().exec(args);
            if (!onlyNew) {
                // ждем конца захвата логов и завершаем, чтобы не грузить систему,
                // если пишем все сразу, а не новые
                logcatProcess.waitFor();
                stopLogging();
            }
        } catch (Exception e) {
            // Any failure, including an interrupted wait, is only logged, and the caller gets no
            // signal.
            Log.wtf(TAG, "No logger!", e);
        }
    }

    /**
     * Останавливает сборщик логов.
     */
    public static void stopLogging() {
        if(logcatProcess != null)
            logcatProcess.destroy();
    }

    /**
     * Возвращает текст из логкат.
     */
    public static String getLogs() {
        // Runs a synchronous dump first so the file holds the current buffer before it is
        // read.
        collectLog();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(LOG_FILE)))) {
            StringBuilder builder = new StringBuilder();
            String aux;
            while((aux = reader.readLine()) != null) {
                builder.append(aux).append("\n");
            }
            return builder.toString();
        } catch (IOException e) {
            // On a read error the exception text is returned in place of the log.
            return e.getMessage();
        }
    }
}
