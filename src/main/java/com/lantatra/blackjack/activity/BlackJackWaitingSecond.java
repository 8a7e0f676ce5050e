package com.lantatra.blackjack.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.lantatra.blackjack.BlackJackMain;
import com.lantatra.blackjack.R;
import com.lantatra.blackjack.view.BlackJackWaitingView;

import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * 게임 시작 전에 디바이스에 할당된 플레이어 번호를 보여주는 Activity. <br>
 * 자신의 PlayerSlot 번호를 알 수 있으며, 이후 StartGame 버튼을 눌러서 게임을 시작 할 수 있다. <br>
 */
public class BlackJackWaitingSecond extends Activity {

    /** 다른 Class에서 접근하기 위한 Activity 변수. */
    public static Activity waitingActivity;
    /**
     * These are static, so their values outlive this instance and the last created activity
     * overwrites them.
     */
    private static BlackJackWaitingView waitingView;

    boolean finishOnDestroy;
    String filesPath;

    private static String lastDeviceId;

    static String serverAddress;
    static String deviceId;
    static String serverPort;
    static String playerRole;

    /** Waiting Activity에 두 개 이상이 들어온 경우 Start 버튼을 활성화 하기 위한 ImageView. */
    private static ImageView startButton;

    private static FileInputStream inputStream = null;
    static FileOutputStream outputStream = null;

    /** 대기 화면이 이미 시작되어 애니메이션을 다시 시작하지 않기 위한 flag. */
    public static boolean waitingStarted = false;

    /**
     * Constructor for the BlackJackWaitingSecond.
     */
    public BlackJackWaitingSecond() {
        finishOnDestroy = false;
        filesPath = "";
    }

    /**
     * 대기 화면이 시작된 것으로 표시하고 onResume을 다시 호출해 화면을 갱신한다.
     */
    public void refresh() {
        waitingStarted = true;
        // waitingStarted is set first so this resume updates the images without restarting the
        // animation.
        onResume();
    }

    /**
     * 이벤트 리스너 객체.
     */
    private View.OnClickListener clickListener = new GameStartClickListener(this);

    /**
     * 액티비티가 실행될 때 호출됨.
     *
     * @params savedInstanceState : 재생성이 필요한 경우 애플리케이션의 상태 정보를 저장.
     * @return void
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.black_jack_waiting_second);
        Log.i(">>>>>>>>>>>", "이게 왜뜨나요??");
        waitingActivity = this;
        
        deviceId = getIntent().getStringExtra("deviceId");
        serverPort = getIntent().getStringExtra("port");
        
        lastDeviceId = deviceId;

        // Entering the waiting screen always marks the round as ended.
        BlackJackMain.waitingSecondOpen = true;
        playerRole = getIntent().getStringExtra("playerChk");
        startButton = (ImageView) findViewById(R.id.gamestart);
        waitingView = (BlackJackWaitingView) findViewById(R.id.waitingView);
           
        startButton.setOnClickListener(clickListener);
    }

    /**
     * 액티비티가 종료될 때 호출됨. <br>
     * Activity 및 사용하던 스트림에 대한 메모리 해제를 한다.
     *
     * @return void
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        waitingActivity = null;
        inputStream = null;
        outputStream = null;
        waitingStarted = false;
 
        // Finishing the main activity only when the quit path asked for it stops an ordinary
        // destroy from closing the whole app.
        if (finishOnDestroy) {
            finishOnDestroy = false;
            BlackJackMain.mainActivity.finish();
        }
    }


    /**
     * back button 클릭 시 Alert 창 발생 및 종료 처리.
     * p1인 경우와 그 외의 경우 Alert 창의 메시지를 구분한다.
     * @param key : 입력받은 Key에 대한 값.
     * @param event : 이벤트에 대한 정보를 포함하고 있는 개체.
     * @return true : back 키는 처리한 것으로 반환하고, 그 외의 키는 기본 처리 결과를 반환한다.
     */
    @Override
    public boolean onKeyDown(int key, KeyEvent event) {
        
        switch (key) {

                case KeyEvent.KEYCODE_BACK: {
                    Resources res = getResources();   //---para.1 > alert창 타이틀값
                    String title = res.getString(R.string.app_name);
                    String text = "";
 
                    // Player p1 returns to the main screen; every other role closes the game.
                    if ("p1".equals(playerRole)) {
                        text = "Return to Main?";  //---para.2 > alert창 텍스트값
                    } else {
                        text = "Close this game?";  //---para.2 > alert창 텍스트값
                    }

                    new AlertDialog.Builder(this).setTitle(title)
                    .setMessage(text)
                    .setPositiveButton("Yes", new QuitDialogListener(this))
                    .setNegativeButton("No", null).show();
                    break;
                }
               default:
                   // Volume and the other keys keep their usual handling.
                   return super.onKeyDown(key, event);
        }
        return true;

        }

   
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent means the screen is already running, so the animation is not started a
        // second time.
        waitingStarted = true;
        playerRole = intent.getStringExtra("playerChk");
    }
    
   
    /**
     * 액티비티가 실행될 때 호출됨.
     * playerRole(p1, p2, p3, p4)에 따라 대기 화면의 이미지를 지정 해 주고 Start 버튼 Visibility를 결정해 준다.
     * BlackJackMain.playerCount 값이 1보다 크고 p1인 경우에만 Start 버튼을 보여준다.
     *
     * @return void
     */
    @Override
    public void onResume() {
        super.onResume();

        Log.i(">>>>>>>>>BlackJackWaitingSecond", "-------------1111----------------");
            // playerCount must parse as an integer; a null or non-numeric value throws here. A
            // value above 1 is the only case where p1 sees the Start button.
            if (Integer.parseInt(BlackJackMain.playerCount) > 1) {

                Log.i(">>>>>>>>>BlackJackWaitingSecond", "-------------2222----------------");
                if ("p1".equals(playerRole)) {
                    Log.i(">>>>>>>>>BlackJackWaitingSecond", "-------------3333----------------");
                    waitingView.setImage(R.drawable.p1, getWindowManager().getDefaultDisplay().getWidth(),
                            getWindowManager().getDefaultDisplay().getHeight());
                    if(!waitingStarted)
                        waitingView.startAnimation();
                    startButton.setVisibility(ImageView.VISIBLE);
                } else if ("p2".equals(playerRole)) {
                    startButton.setVisibility(ImageView.GONE);
                    waitingView.setImage(R.drawable.p2, getWindowManager().getDefaultDisplay().getWidth(),
                            getWindowManager().getDefaultDisplay().getHeight());
                    if(!waitingStarted)
                        waitingView.startAnimation();
                } else if ("p3".equals(playerRole)) {
                    startButton.setVisibility(ImageView.GONE);
                    waitingView.setImage(R.drawable.p3, getWindowManager().getDefaultDisplay().getWidth(),
                            getWindowManager().getDefaultDisplay().getHeight());
                    if(!waitingStarted)
                        waitingView.startAnimation();
                } else if ("p4".equals(playerRole)) {
                    startButton.setVisibility(ImageView.GONE);
                    waitingView.setImage(R.drawable.p4, getWindowManager().getDefaultDisplay().getWidth(),
                            getWindowManager().getDefaultDisplay().getHeight());
                    if(!waitingStarted)
                        waitingView.startAnimation();
                }
            } else {
                Log.i(">>>>>>>>>BlackJackWaitingSecond", "-------------4444----------------");
                if ("p1".equals(playerRole)) {
                    Log.i(">>>>>>>>>BlackJackWaitingSecond", "-------------5555----------------");
                    waitingView.setImage(R.drawable.p1, getWindowManager().getDefaultDisplay().getWidth(),
                            getWindowManager().getDefaultDisplay().getHeight());
                    if(!waitingStarted)
                        waitingView.startAnimation();
                    // With a single entrant, p1 sees its own image but cannot start the game.
                    startButton.setVisibility(ImageView.GONE);
                } else if ("p2".equals(playerRole)) {
                    startButton.setVisibility(ImageView.GONE);
                    waitingView.setImage(R.drawable.p2, getWindowManager().getDefaultDisplay().getWidth(),
                            getWindowManager().getDefaultDisplay().getHeight());
                    if(!waitingStarted)
                        waitingView.startAnimation();
                } else if ("p3".equals(playerRole)) {
                    startButton.setVisibility(ImageView.GONE);
                    waitingView.setImage(R.drawable.p3, getWindowManager().getDefaultDisplay().getWidth(),
                            getWindowManager().getDefaultDisplay().getHeight());
                    if(!waitingStarted)
                        waitingView.startAnimation();
                } else if ("p4".equals(playerRole)) {
                    startButton.setVisibility(ImageView.GONE);
                    waitingView.setImage(R.drawable.p4, getWindowManager().getDefaultDisplay().getWidth(),
                            getWindowManager().getDefaultDisplay().getHeight());
                    if(!waitingStarted)
                        waitingView.startAnimation();
                }
            }
    }

    /**
     * 액티비티가 가시적이 될 때 호출 됨.<br>
     * 화면이 꺼지지 않게 window flag를 설정다.
     *
     * @return void
     */
    @Override
    public void onStart() {
        super.onStart();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * 액티비티가 가시적이 아닐때 호출 됨.<br>
     * 설정 했던 Window의 화면 플래그 유지 설정을 해제해준다.
     *
     * @return void
     */
    @Override
    public void onStop() {
        super.onStop();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }


}
