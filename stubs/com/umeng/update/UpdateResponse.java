// Stand-in for Umeng update (com.umeng.update): the description of a new version.
package com.umeng.update;

public class UpdateResponse {
    public boolean hasUpdate;
    public String version;
    public String updateLog;
    public String path;
    public String target_size;
}
