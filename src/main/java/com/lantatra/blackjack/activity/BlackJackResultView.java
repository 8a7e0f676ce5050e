package com.lantatra.blackjack.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantatra.blackjack.BlackJackMain;
import com.lantatra.blackjack.R;

/**
 * 게임 결과에 따른 화면 출력.
 * 게임을 이긴 경우와 진 경우를 나누어서 출력해 주며, 다시 게임하기 또는 메인으로 돌아가기를 선택할 수 있다.
 */
public class BlackJackResultView extends Activity {

    /**
     * 다른 Class에서 활용 하는 Activity.
     */
    public static Activity resultActivity;
    private String lastDeviceId;

    /**
     * 게임 결과를 보여주는 layout.
     */
    private static LinearLayout resultLayout;
    /**
     * 게임 결과에 대한 ranking 값을 가진 텍스트뷰.
     */
    private static TextView rankingText;

    /**
     * 다시 게임하기 버튼.
     */
    private static ImageView replayButton;
    /**
     * 게임 메인으로 가기 버튼.
     */
    private static ImageView toMainButton;

    /**
     * 게임 결과를 전달 받는 변수.
     */
    private static String resultState;
    /**
     * 플레이어 번호(player1 ~ player4).
     */
    private static String playerSlot;
    /**
     * 멀티 플레이 여부. (yes/no)
     * 다시 게임하기 시 멀티/단독 플레이를 구분하는 데 사용한다.
     */
    static String multiPlay;

    /**
     * 서버 요청에 사용하는 원격 호스트 값.
     */
    String serverAddress;
    /**
     * 디바이스의 아이디 값.
     */
    String deviceId;
    /**
     * 서버와 연결하는 서버 포트값.
     */
    String serverPort;

    /**
     * 사운드 실행 부분.
     */
    SoundPool soundPool;
    /**
     * 사운드 실행 부분.
     */
    int buttonSoundId;
    /**
     * 결과 화면을 보여줄지(true) 대기 화면을 보여줄지(false) 결정하는 값.
     */
    private static boolean showResult = true;

    /**
     * 게임 결과 페이지에서 사용하는 이벤트 리스너.
     */
    private View.OnClickListener clickListener = new ResultClickListener(this);

    /**
     * onResume을 다시 호출해 화면을 갱신한다.
     */
    public void refresh() {
        // Calling onResume directly re-runs the screen build from the current static state; any
        // exception it throws is dropped here, so a failed refresh leaves the previous screen in
        // place.
        try {
            onResume();
        } catch (Exception e) { }
    }

    /**
     * 액티비티가 처음 실행될 때 호출됨. <br>
     * 버튼 사운드 및 서버 연결 정보(서버 포트 정보, 디바이스 아이디, 멀티 게임 정보, 게임 결과 체크) 값을 가진다.
     * endSuite 값이 전달된 경우 대기 화면을 보여주도록 설정한다.
     *
     * @params savedInstanceState : 재생성이 필요한 경우 애플리케이션의 상태 정보를 저장.
     * @return void
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Other classes reach this screen through this static field; onDestroy clears it back to
        // null.
        resultActivity = this;
        Log.i(">>>>>>>>>BlackJackResultView", "-------------1111----------------");
        // The flag is raised as soon as the result screen opens; the replay and to-main handlers
        // lower it again.
        BlackJackMain.resultViewOpen = true;
        soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
        buttonSoundId = soundPool.load(this, R.raw.button_menu, 1);

        deviceId = getIntent().getStringExtra("deviceId");
        serverPort = getIntent().getStringExtra("port");
        lastDeviceId = deviceId;

        multiPlay = getIntent().getStringExtra("multiplay");
        // The result comes from BlackJackMain.lastResult rather than from the intent, so it must
        // be set before this activity starts or receives a new intent.
        resultState = BlackJackMain.lastResult;
        Log.i(">>>>>>>>>BlackJackResultView", resultState + "");
        playerSlot = getIntent().getStringExtra("player");
        // showResult is static, so a false value lasts across instances until onNewIntent sets it
        // back to true.
        if("endSuite".equals(getIntent().getStringExtra("endSuite")))
            showResult = false;
    }

    /**
     * 메뉴가 처음 생성될 때 호출 됨. 우선은 사용하지 않는 함수.<br>
     * 일반적인 게임에 있는 메뉴 기능(또는 설정 기능)을 제거 하기 위해 사용하지 않는다.
     *
     * @params menu : 메뉴값을 가진 개체.
     * @return true : 항상 true를 반환한다.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * 액티비티가 종료될 때 호출 됨. <br>
     * Activity 및 사용하던 버튼, Layout에 대한 메모리 해제를 한다.
     *
     * @return void
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        resultActivity = null;
        soundPool.release();
        soundPool = null;
        resultLayout = null;
        replayButton = null;
        toMainButton = null;
    }

    /**
     * Key를 입력 받았을 때 호출 됨.<br>
     * 모든 키 입력(BackButton 포함)을 무시한다.
     *
     * @params keyCode : 입력받은 Key문자에 대한 값.
     * @params event : Key문자에 대한 정보를 포함하고 있는 이벤트.
     * @return true : 이벤트 처리를 했음.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return true;
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.i(">>>>>>>>>BlackJackResultView", "-------------5555----------------");

        // A new intent always switches to the result screen, whatever the first intent carried.
        playerSlot  = intent.getStringExtra("player");
        showResult = true;
        multiPlay = intent.getStringExtra("multiplay");
        resultState = BlackJackMain.lastResult;
    }


    /**
     * 액티비티가 실행 될 때 호출 됨. <br>
     * showResult 값에 따라 결과 화면 또는 대기 화면을 출력한다.
     * 결과 화면에서는 playerSlot 값에 따라 버튼 표시 여부를 정하고, resultState 값에 따라 win/lose 결과 화면을 출력해 준다.
     *
     * @return void
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.i(">>>>>>>>>BlackJackResultView", "-------------2222----------------");
            // The layout is inflated again on every resume, so the view fields below always point
            // at the current layout.
            if (showResult) {
                Log.i(">>>>>>>>>BlackJackResultView", "-------------3333----------------");
                setContentView(((LayoutInflater) getSystemService(
                        LAYOUT_INFLATER_SERVICE)).inflate(R.layout.black_jack_result_view, null));

                resultLayout = (LinearLayout) findViewById(R.id.result);
                rankingText = (TextView) findViewById(R.id.rankingtext);

                replayButton = (ImageView) findViewById(R.id.replay);
                toMainButton = (ImageView) findViewById(R.id.tomain);

                replayButton.setOnClickListener(clickListener);
                toMainButton.setOnClickListener(clickListener);

                // Only player1 gets the replay and to-main buttons; the other slots keep the flag
                // raised and wait. An unknown or null slot leaves the layout's default visibility
                // unchanged.
                if ("player1".equals(playerSlot)) {
                    replayButton.setVisibility(View.VISIBLE);
                    toMainButton.setVisibility(View.VISIBLE);
                } else if ("player2".equals(playerSlot)) {
                    BlackJackMain.resultViewOpen = true;
                    replayButton.setVisibility(View.GONE);
                    toMainButton.setVisibility(View.GONE);
                } else if ("player3".equals(playerSlot)) {
                    BlackJackMain.resultViewOpen = true;
                    replayButton.setVisibility(View.GONE);
                    toMainButton.setVisibility(View.GONE);
                } else if ("player4".equals(playerSlot)) {
                    BlackJackMain.resultViewOpen = true;
                    replayButton.setVisibility(View.GONE);
                    toMainButton.setVisibility(View.GONE);
                }

                // Any result other than "fail", including null, is shown as the win layout with
                // the ranking message.
                if ("fail".equals(resultState)) {
                    resultLayout.setBackgroundResource(R.drawable.result2);
                    rankingText.setVisibility(View.GONE);
                } else {

                    rankingText.setVisibility(View.VISIBLE);
                    resultLayout.setBackgroundResource(R.drawable.result1);
                    rankingText.setText(BlackJackMain.lastRanking);
                }
            }else if (!showResult) {
                Log.i(">>>>>>>>>BlackJackResultView", "-------------4444----------------");
                setContentView(((LayoutInflater) getSystemService(
                        LAYOUT_INFLATER_SERVICE)).inflate(R.layout.black_jack_game_result_waiting, null));
            }
    }

    /**
     * 액티비티가 가시적이 될 때 호출 됨.<br>
     * 화면을 끄지 않도록 window flag를 설정한다.
     *
     * @return void
     */
    @Override
    public void onStart() {
        super.onStart();
        // Keep the screen on only while visible; onStop clears the flag again.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * 액티비티가 가시적이 아닐때 호출 됨.<br>
     * 설정했던 window의 화면 유지 flag를 제거해준다.
     *
     * @return void
     */
    @Override
    public void onStop() {
        super.onStop();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
