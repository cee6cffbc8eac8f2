/*
 * Checks that each share channel's info object names a real share class: the package name and
 * class name it reports are joined with a dot, loaded by Class.forName, and must be LTBaseShare or
 * a subclass of it.
 */
package com.zenmelin;

import static org.junit.Assert.assertTrue;

import com.zenmelin.sdk.base.share.LTBaseShare;

import org.junit.Test;

public class ChannelInfoTest {

    @Test
    public void eachInfoNamesAShareChannelClass() throws Exception {
        String[] names = {
                new com.zenmelin.android.channels.Share.QQ.Info.LTShare_Channels_Info().getPackageName() + "."
                        + new com.zenmelin.android.channels.Share.QQ.Info.LTShare_Channels_Info().getClassName(),
                new com.zenmelin.android.channels.Share.WeChat.info.LTShare_Channels_Info().getPackageName() + "."
                        + new com.zenmelin.android.channels.Share.WeChat.info.LTShare_Channels_Info().getClassName(),
                new com.zenmelin.android.channels.Share.WeiBo.info.LTShare_Channels_Info().getPackageName() + "."
                        + new com.zenmelin.android.channels.Share.WeiBo.info.LTShare_Channels_Info().getClassName(),
        };
        for (String name : names) {
            // A misspelt name throws ClassNotFoundException and fails the test; a class outside
            // the LTBaseShare hierarchy fails the assertion, which prints the joined name.
            assertTrue(name, LTBaseShare.class.isAssignableFrom(Class.forName(name)));
        }
    }
}
