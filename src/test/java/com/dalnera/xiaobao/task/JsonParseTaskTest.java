/*
 * Runs JsonParseTask on sample texts and checks which of its four callbacks it calls and in what
 * order. Bean is the shape the task parses into, and parse records the calls as one string that
 * each test compares.
 */
package com.dalnera.xiaobao.task;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class JsonParseTaskTest {

    /**
     * Fields named as the JSON keys; data must be a list of strings for the parse to bind it.
     */
    public static class Bean {
        public boolean error;
        public List<String> data;
    }

    /** Records which callback names were called, in order. */
    private static String parse(String json) throws Exception {
        final StringBuilder calls = new StringBuilder();
        JsonParseTask<Bean> task = new JsonParseTask<>(Bean.class, new JsonParseTask.ParseCallback<Bean>() {
            @Override
            public void onParsed(Bean result) {
                calls.append("parsed:").append(result.data.size()).append(' ');
            }

            @Override
            public void onNoMoreData() {
                calls.append("empty ");
            }

            @Override
            public void onParseFailed() {
                calls.append("failed ");
            }

            @Override
            public void onParseFinished() {
                calls.append("finished");
            }
        });
        // get waits for the background parse, and the callbacks run when the main looper is idled,
        // so parse returns only after all of them are done.
        task.execute(json).get();
        ShadowLooper.idleMainLooper();
        return calls.toString();
    }

    @Test
    public void goodJsonGoesToTheResultMethods() throws Exception {
        assertEquals("parsed:2 finished", parse("{\"error\":false,\"data\":[\"a\",\"b\"]}"));
    }

    @Test
    public void anEmptyDataListAlsoGoesToTheEmptyMethods() throws Exception {
        // An empty list still counts as parsed: onParsed gets 0 items, then onNoMoreData runs
        // before the finish.
        assertEquals("parsed:0 empty finished", parse("{\"error\":false,\"data\":[]}"));
    }

    @Test
    public void textThatIsNotTheBeanGoesToTheFailureMethods() throws Exception {
        // Both an HTML body and an error reply whose data is a string skip onParsed entirely, go
        // to the failure callback, and then finish.
        assertEquals("failed finished", parse("<html>502</html>"));
        assertEquals("failed finished", parse("{\"error\":true,\"data\":\"no such order\"}"));
    }
}
