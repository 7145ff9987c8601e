/*
 * Drives the once-a-second countdown for IdentifyFragment2: each message lowers every positive
 * sticker time by one, tells the sticker's callback, and posts the next message 1000 ms later
 * through the fragment's current handler, until no sticker has time left.
 */
package com.dalnera.xiaobao.ui.fragment;

import android.os.Handler;
import android.os.Message;

import com.dalnera.xiaobao.domain.TimerStiker;
import com.dalnera.xiaobao.listener.CountDownCallback;

class TimerHandler extends Handler {
  final IdentifyFragment2 fragment;
  
    TimerHandler(IdentifyFragment2 fragment)
    {
      this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message message)
    {
      if (!this.fragment.hasActiveTimer()) {
    	  this.fragment.stopTimer();
        return;
      }

      for (int i = 0; i < this.fragment.timerStickers.size(); i++) {
        TimerStiker sticker = this.fragment.timerStickers.get(i);
        CountDownCallback callBack = sticker.getCallBack();
        long time = sticker.getTime();
        // A sticker already at 0 reports onFinish again on every tick while other stickers still
        // count down.
        if (time == 0) {
          if (callBack != null) {
            callBack.onFinish();
          }
          continue;
        }
        time = time - 1;
        sticker.setTime(time);
        if (callBack != null) {
          if (time > 0) {
            // 假如计时未完成
            callBack.onTick(time);
          } else {
            // 假如计时已经结束
            callBack.onFinish();
          }
        }
      }
      // 传递继续行动的消息
      this.fragment.mHandler.sendEmptyMessageDelayed(1, 1000);
    }
  }
