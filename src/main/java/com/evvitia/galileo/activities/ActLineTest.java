/*
 * Runs a line diagnostic in four steps, one after another: line check, signal, ping and speed
 * test. Each step is a panel with a progress bar and a result text. Each step builds a
 * CheckManager, which sends the user hash and the current CPE id to its endpoint while a Handler
 * moves the bar forward one percent at random delays. When a score arrives, the bar jumps to 100
 * and the score picks the colors. A score above zero colors the step's connector line, expands the
 * next collapsed panel and starts the next check. A zero score, or a failed request, ends the
 * chain and shows the open-ticket button.
 */
package com.evvitia.galileo.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.loopj.android.http.RequestParams;
import com.evvitia.galileo.R;
import com.evvitia.galileo.utils.AppActivity;
import com.evvitia.galileo.utils.ViewCollapser;
import com.evvitia.galileo.web.WRequest;
import com.evvitia.galileo.web.interfaces.WJsonResult;

import java.util.Random;

public class ActLineTest extends AppActivity {

    @BindView(R.id.rel_check_line) RelativeLayout rel_check_line;
    @BindView(R.id.txt_check_line_percentage) TextView txt_check_line_percentage;
    @BindView(R.id.skb_check_line) SeekBar skb_check_line;
    @BindView(R.id.txt_check_line_result) TextView txt_check_line_result;
    @BindView(R.id.view_vertical_line_check_line) View view_vertical_line_check_line;

    @BindView(R.id.rel_signal) RelativeLayout rel_signal;
    @BindView(R.id.lin_signal) LinearLayout lin_signal;
    @BindView(R.id.txt_signal_percentage) TextView txt_signal_percentage;
    @BindView(R.id.skb_signal) SeekBar skb_signal;
    @BindView(R.id.txt_signal_result) TextView txt_signal_result;
    @BindView(R.id.view_vertical_line_signal) View view_vertical_line_signal;

    @BindView(R.id.rel_ping) RelativeLayout rel_ping;
    @BindView(R.id.txt_ping_percentage) TextView txt_ping_percentage;
    @BindView(R.id.skb_ping) SeekBar skb_ping;
    @BindView(R.id.txt_ping_result) TextView txt_ping_result;
    @BindView(R.id.view_vertical_line_ping) View view_vertical_line_ping;

    @BindView(R.id.rel_speedtest) RelativeLayout rel_speedtest;
    @BindView(R.id.txt_speedtest_percentage) TextView txt_speedtest_percentage;
    @BindView(R.id.skb_speedtest) SeekBar skb_speedtest;
    @BindView(R.id.txt_speedtest_result) TextView txt_speedtest_result;

    @BindView(R.id.btn_open_ticket) Button btn_open_ticket;


    /**
     * Collapsers for the three later panels. They must be built before checkLine runs, because
     * each success callback expands the next panel.
     */
    ViewCollapser view_collapser_signal = null;
    ViewCollapser view_collapser_ping = null;
    ViewCollapser view_collapser_speedtest = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_line, true);
        ButterKnife.bind(this);


        view_collapser_signal = new ViewCollapser()
                .view(rel_signal)
                .collapsedHeight(helper.dpToPx(25))
                .defaultCollapsed(true)
                .duration(600);

        view_collapser_ping = new ViewCollapser()
                .view(rel_ping)
                .collapsedHeight(helper.dpToPx(25))
                .defaultCollapsed(true)
                .duration(600);

        view_collapser_speedtest = new ViewCollapser()
                .view(rel_speedtest)
                .collapsedHeight(helper.dpToPx(25))
                .defaultCollapsed(true)
                .duration(600);


        // Starts the chain. Each later check is started only from the previous check's
        // onCompleted.
        checkLine();
    }

    public void checkLine() {
        // wait 5 caps each tick's delay at 5 ms. If the server has not answered, 100 ticks reach
        // 100% in at most about half a second.
        new CheckManager(this, rel_check_line, "https://app.provider.example/mobile/data/other/line_check.php", 500, 5, new SeekbarManagerCallback() {
            @Override
            public void onCompleted() {
                // expand next view
                view_vertical_line_check_line.setBackgroundColor(ContextCompat.getColor(ActLineTest.this, R.color.colorAccent));
                view_collapser_signal.expand();
                checkSignal();
            }

            @Override
            public void onFailure() {
                btn_open_ticket.setVisibility(View.VISIBLE);
            }
        });
        log.i(shared.getCurrentCpeId() + " cpe");
    }

    public void checkSignal() {
        new CheckManager(this, rel_signal, "https://app.provider.example/mobile/data/other/line_signal.php", 500, 5, new SeekbarManagerCallback() {
            @Override
            public void onCompleted() {
                // expand next view
                view_vertical_line_signal.setBackgroundColor(ContextCompat.getColor(ActLineTest.this, R.color.colorAccent));
                view_collapser_ping.expand();
                checkPing();
            }

            @Override
            public void onFailure() {
                btn_open_ticket.setVisibility(View.VISIBLE);
            }
        });
        log.i(shared.getCurrentCpeId() + " cpe");
    }

    public void checkPing() {
        // wait 80 makes the bar slower: about 40 ms per percent on average, so roughly 4 seconds
        // to reach 100 without an answer. An earlier answer still jumps the bar straight to 100.
        new CheckManager(this, rel_ping, "https://app.provider.example/mobile/data/other/line_ping.php", 500, 80, new SeekbarManagerCallback() {
            @Override
            public void onCompleted() {
                // expand next view
                view_vertical_line_ping.setBackgroundColor(ContextCompat.getColor(ActLineTest.this, R.color.colorAccent));
                view_collapser_speedtest.expand();
                checkSpeedtest();
            }

            @Override
            public void onFailure() {
                btn_open_ticket.setVisibility(View.VISIBLE);
            }
        });
        log.i(shared.getCurrentCpeId() + " cpe");
    }

    public void checkSpeedtest() {
        // wait 240 averages about 120 ms per percent, so roughly 12 seconds before the bar reaches
        // 100 on its own.
        new CheckManager(this, rel_speedtest, "https://app.provider.example/mobile/data/other/line_speedtest.php", 500, 240, new SeekbarManagerCallback() {
            // This is the last step, so completion has nothing further to start.
            @Override
            public void onCompleted() {
            }

            @Override
            public void onFailure() {
                btn_open_ticket.setVisibility(View.VISIBLE);
            }
        });
        log.i(shared.getCurrentCpeId() + " cpe");
    }

    @OnClick(R.id.btn_chat)
    void goToChat() {
        startActivity(new Intent(this, ActChat.class));
    }








    /**
     * onCompleted fires for any score above zero, including warning scores below 80. onFailure
     * fires only for a score of zero.
     */
    public interface SeekbarManagerCallback {
        void onCompleted();
        void onFailure();
    }

    /**
     * Drives one diagnostic panel from its constructor. It finds the panel's child views by tag,
     * sends the request, and starts a progress loop. The loop ends only after a score has been
     * stored.
     */
    class CheckManager {
        private Context context;

        /**
         * -1 means no answer yet. A value of 0 or more is either the server's score or 0 after a
         * failed request, and it is what lets the progress loop stop.
         */
        private int result_score = -1;
        private String result_text = "";

        private boolean seekbar_completed = false;

        private TextView percentage;
        private SeekBar skb;
        private TextView result;
        private View dot;

        private SeekbarManagerCallback callback;

        public CheckManager(Context context, RelativeLayout layout, final String url, final int interval, final int wait, SeekbarManagerCallback callback) {
            this.context = context;

            result_score = -1;
            result_text = "";
            this.callback = callback;

            // The panel must contain children tagged percentage, seekbar, result and dot.
            percentage = layout.findViewWithTag("percentage");
            skb = layout.findViewWithTag("seekbar");
            result = layout.findViewWithTag("result");
            dot = layout.findViewWithTag("dot");

            // Resets the bar and the dot to neutral drawables before a result recolors them.
            skb.setProgressDrawable(ContextCompat.getDrawable( ActLineTest.this, R.drawable.bg_progressbar));
            dot.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_circle_grep));

            RequestParams params = new RequestParams();
            params.put("hash", shared.getUserHash());
            params.put("cpe_id", shared.getCurrentCpeId());
            log.i(url);
            // The callbacks only store the result. The loop below reads these fields on its next
            // tick and makes all the view changes. A failed request sets the score to 0 but leaves
            // the text empty, so the result view shows no text.
            new WRequest(url, params, new WJsonResult() {
                @Override
                public void onSuccess(JsonObject object) {
                    log.i(object);
                    result_score = object.get("score").getAsInt();
                    result_text = object.get("text").getAsString();
                }

                @Override
                public void onFailure(String result) {
                    result_score = 0;
                }
            });


            skb.setProgress(0);
            final Handler handler = new Handler();
            // Each tick adds one percent and then reposts itself with a new random delay from 0 to
            // wait ms. Once a score exists, the bar jumps to 100. The loop stops only when
            // progress is 100 and a score is set, so with no answer the bar stays at 100% and
            // keeps polling.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Stops the loop once the activity is destroyed, so no view is touched after
                    // that.
                    if (isDestroyed()) return;
                    int progress = skb.getProgress();

                    Random rand = new Random();
                    int interval_rand = rand.nextInt(wait + 1);

                    progress++;

                    if(progress > 100) progress = 100;

                    if(result_score > -1) progress = 100;

                    skb.setProgress(progress);
                    percentage.setText(progress + "%");

                    if(progress >= 100 && result_score != -1) {
                        manageResult();
                    }
                    else {
                        handler.postDelayed(this, interval_rand);
                    }
                }
            });
        }

        /**
         * The score picks the outcome. A score of 0 shows red and the sad icon, then calls
         * onFailure. 1 to 79 shows warning colors but still calls onCompleted. 80 and above shows
         * green. For example, a score of 65 shows a warning and the chain goes on.
         */
        private void manageResult() {
            result.setText(result_text);
            if(result_score == 0) {
                skb.setProgressDrawable(ContextCompat.getDrawable(ActLineTest.this, R.drawable.bg_progressbar_red));
                result.setTextColor(ContextCompat.getColor( ActLineTest.this, R.color.red));
                result.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable( ActLineTest.this, R.drawable.ic_sad), null);
                callback.onFailure();
            }
            else {
                if(result_score < 80) {
                    skb.setProgressDrawable(ContextCompat.getDrawable( ActLineTest.this, R.drawable.bg_progressbar_warning));
                    result.setTextColor(ContextCompat.getColor( ActLineTest.this, R.color.bg_warning));
                    result.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable( ActLineTest.this, R.drawable.ic_warning_emoticon), null);
                }
                else {
                    skb.setProgressDrawable(ContextCompat.getDrawable( ActLineTest.this, R.drawable.bg_progressbar));
                    result.setTextColor(ContextCompat.getColor( ActLineTest.this, R.color.greenStatus));
                    result.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable( ActLineTest.this, R.drawable.ic_smile), null);
                }
                callback.onCompleted();
            }
            result.setVisibility(View.VISIBLE);
        }

        /**
         * True once any score has been stored, including the 0 set by a failed request.
         */
        public boolean finished() {
            return result_score > -1;
        }
    }
}
