/*
 * Stores user records in one Base64-encoded file under the app's files directory. The folder name
 * depends on Dataconfig.csfMode. save replaces the file's contents, and loadUsers decodes the file
 * and splits it on "#" into keys user0, user1 and so on. folderName and rootPath are static, so
 * the most recently constructed instance sets the write path for all instances, while reads use
 * each instance's own dataFile.
 */
package com.callevo.utils;

import android.content.Context;
import android.text.TextUtils;

import com.callevo.config.Dataconfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

/**
 * 本地存取用户数据
 */
public class LocalUserStore {
    private static String folderName = "";
    private static String rootPath = "";
    private File dataFile;
    private File rootDir;

    public LocalUserStore(Context context) {
        if (TextUtils.equals(Dataconfig.csfMode, "1"))
            folderName = "csf_yytxsdk";
        else
            folderName = "yytxsdk";
        rootPath = context.getFilesDir().getAbsolutePath() + "/" + folderName + "/";
        rootDir = new File(rootPath);
        // The file has the same name as its folder, for example files/yytxsdk/yytxsdk.
        dataFile = new File(rootPath + folderName);

    }

    public void save(String userName,String pwd, String deviceId, String timemillis, String currentStr) {
        String content = currentStr; //本次现有的+#分隔符
        // An empty currentStr means writing one new record, and any blank field aborts without
        // writing. A non-empty currentStr is written as given, so it must already hold every
        // record with its "#" separators.
        if ("".equals(currentStr)){//#分隔符
            if ("".equals(userName) || "".equals(pwd) || "".equals(deviceId) || "".equals(timemillis))
                return;
            content = userName + ":" + pwd + ":" + deviceId + ":" + timemillis+"#";
        }

        content = Base64.encode(content.getBytes());
        //如果文件夹不存在，创建文件夹
        if (!rootDir.exists()){
            rootDir.mkdirs();
        }
        //写入dataFile
        try (FileOutputStream fos = new FileOutputStream(rootPath + folderName)) {
            fos.write(content.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    Map<String, String> loadUsers() {
        Map<String, String> userMap = new HashMap<>();
        try {
            String text = readContent();
            // split drops trailing empty strings, so "a:b:c:1#d:e:f:2#" gives user0 "a:b:c:1" and
            // user1 "d:e:f:2". A missing file still gives user0 with an empty value.
            String[] split = text.split("#");
            for (int i=0;i<split.length;i++){
                userMap.put("user"+i,split[i]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userMap;

    }

    private String readContent() {
        String content = "";
        try (FileInputStream fis = new FileInputStream(dataFile);
             InputStreamReader inputStreamReader = new InputStreamReader(fis);
             BufferedReader reader = new BufferedReader(inputStreamReader)) {
            StringBuilder sb = new StringBuilder();
            String line;
            // readLine strips line breaks, so the lines are joined before decoding.
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            content = sb.toString();
            // If decoding throws, content still holds the raw joined text, and that text is
            // returned.
            content = Base64.decode(content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
    }
}
