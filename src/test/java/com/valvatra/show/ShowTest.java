/*
 * Signs in the demo user and opens the show-off screen. It then checks the figures the screen
 * renders and the share its button sends to WeChat Moments, read back from
 * ShareUtils.socialService.
 */
package com.valvatra.show;

import static org.junit.Assert.assertEquals;

import com.umeng.socialize.controller.UMSocialService;
import com.valvatra.AppTest;
import com.valvatra.R;
import com.valvatra.ui.ShareUtils;

import org.junit.Test;

/** J13 show-off. */
public class ShowTest extends AppTest {

    @Test
    public void showsFiguresAndSharesToMoments() {
        signIn("DEMOUSERKEY");
        ShowingActivity show = start(ShowingActivity.class);
        // The name appearing marks the user's data as loaded, so the other figures are read only
        // after it.
        waitFor(() -> "演示用户".equals(text(show, R.id.tv_name)));
        assertEquals("累计收入\n68.75元", text(show, R.id.tv_total_income));
        assertEquals("任务总数12个", text(show, R.id.tv_task_count));
        // The days line is built from the loaded user model rather than from a fixed number.
        assertEquals("使用天数" + show.userModel.getU_used_days() + "天", text(show, R.id.tv_uses_day));
        show.findViewById(R.id.btn_show).performClick();
        // lastShare holds the share made by the button click just above.
        UMSocialService.Share share = ShareUtils.socialService.lastShare;
        assertEquals(UMSocialService.WEIXIN_CIRCLE, share.platform);
        assertEquals("https://www.app.example/show?code=DEMO88", share.url);
        assertEquals("我在这里分享文章赚到了零花钱，你也来试试！", share.content);
    }
}
