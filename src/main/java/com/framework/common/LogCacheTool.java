/*
 * Process-wide singleton that collects log strings in an in-memory list. getFile returns null and
 * saveFile has no body, so collected entries exist only in this list.
 */
package com.framework.common;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LogCacheTool {
    private static volatile LogCacheTool instance;
    /**
     * Filled by log and never trimmed in the shown code.
     */
    List<String> logs = new ArrayList<>();
    private LogCacheTool() {
    }

    public static LogCacheTool getInstance() {
        if (instance == null) {
            synchronized (LogCacheTool.class) {
                if (instance == null) {
                    instance = new LogCacheTool();
                }
            }
        }
        return instance;
    }

    public List<File> getFile(){
        return null;
    }

    /**
     * 输出到缓存
     */
    public void log(String log){
        logs.add(log);
    }

    public void saveFile(){

    }

}
