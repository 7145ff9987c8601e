// Stand-in for Umeng update (com.umeng.update): told the outcome of an update check (status 0 = new version).
package com.umeng.update;

public interface UmengUpdateListener {
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
