/*
 * Shows one quiz. It loads the quiz's details by the id and slot in the launching intent, then
 * fills in the question, image, optional YouTube video, prize marquee and bottom button. A numeric
 * status decides the answer button's label and action; it is kept both in quizStatus and in that
 * button's view tag, it indexes statusTexts, and it moves from 2 to 3 once the landing page is
 * opened. The answer dialog checks the typed answer on the device, only a match is sent to the
 * server, and the reward reply opens a result dialog. Alarm toggling saves a preference and
 * subscribes or unsubscribes an FCM topic to match, and three share paths run through shareOrCopy,
 * which blocks overlapping shares and copies the share text when a path reports no failure.
 */
package co.draviria.kr.activity;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;

import co.draviria.kr.api.model.ErrorList;
import co.draviria.kr.api.model.QuizDetailList;
import co.draviria.kr.api.model.QuizRewardList;
import co.draviria.kr.util.Applications;
import co.draviria.kr.util.BindingActivity;

import com.bumptech.glide.Glide;
import com.google.firebase.messaging.FirebaseMessaging;
import com.kakao.sdk.common.util.KakaoCustomTabsClient;
import com.kakao.sdk.share.ShareClient;
import com.kakao.sdk.share.WebSharerClient;
import com.kakao.sdk.share.model.SharingResult;
import com.kakao.sdk.template.model.Content;
import com.kakao.sdk.template.model.FeedTemplate;
import com.kakao.sdk.template.model.Link;

import kotlin.Unit;

import app.attendance.view.QuizDetailBinding;

import app.dialog.AnswerDialog;
import app.dialog.QuizResultDialog;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import java.util.ArrayList;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;

import app.resources2.ColorRes;
import app.resources2.DrawableIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;

import androidx.activity.result.contract.ActivityResultContracts;

import app.net.AppUtil;
import app.net.Logger;

public class QuizDetailActivity extends BindingActivity<QuizDetailBinding> {

    /**
     * Both start as empty strings, so a request made without an intent still sends "" rather than
     * null.
     */
    private String quizId="", slot="";
    private String shareText;
    private String shareTitle;
    private String shareGuide;
    private String shareUrl;
    private String detailImageUrl;
    private boolean alarmOn = false;
    /**
     * Guard set by shareOrCopy so a second share tap is ignored; the chooser path leaves it true
     * until onShareResult runs.
     */
    private boolean actionInProgress = false;

    private Handler handler;

    private int quizStatus;
    /**
     * Indexed directly by status: slots 0 and 1 are empty placeholders, 2 and 3 hold the
     * before/after texts, and 4, 5 and 6 hold s4, s5 and s6.
     */
    private ArrayList statusTexts;
    /**
     * requiresInstall is true when action_type is 12; appInstalled is refreshed by getInstallInfo
     * in init and again on every resume.
     */
    private boolean requiresInstall = false, appInstalled = false;
    private String txtPackage, notInstalledMessage;
    private String landingUrl;
    private String correctAnswer;
    private String answerGuide;
    /**
     * Sent with a correct answer; cleared when it equals the current user's own userId.
     */
    private String inviteUser ="";

    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the activity reaches STARTED; every result only clears actionInProgress.
     */
    private ActivityResultLauncher shareResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onShareResult);

    private AnswerDialog answerDialog;
    private QuizResultDialog resultDialog;

    @Override
    public QuizDetailBinding bindingInflater(LayoutInflater inflater) {
        return QuizDetailBinding.inflate( inflater );
    }

    @Override
    protected String getLogTag() {
        return tag();
    }

    @Override
    public String tag() {
        return getClass().toString();
    }

    @Override
    public String getFileCacheKey() {
        // The key is per quiz, e.g. id "17" gives "quizDetailCache17".
        return "quizDetailCache" + quizId;
    }

    @Override
    protected void initViews() {
        // Routes all these buttons to this activity's onClick, which dispatches by view id.
        setOnClickListener( binding.btnBack, binding.btnAnswers, binding.btnNoti, binding.btnKakao, binding.btnMail, binding.btnShare, binding.btnQuizGuide );
        try{
            Intent data = getIntent();
            if( data != null ) {
                quizId = data.getStringExtra( "id" );
                slot = data.getStringExtra( "slot" );

                // When AppUtil.empty returns true for the id and slot, the screen closes with a
                // toast before any request is made.
                if( AppUtil.empty( quizId, slot ) ) {
                    Toast.makeText( this, getResources().getString( StringIds.quiz_no_participate ), Toast.LENGTH_SHORT ).show();
                    finish();
                    return;
                }

                try{
                    inviteUser = data.getStringExtra( "invite_user" );

                    // A missing invite_user extra makes this call throw; the inner catch only
                    // prints it, so id and slot handling goes on.
                    if(inviteUser.equals( Applications.preference.getValue( "userId","" ))) {
                        inviteUser = "";
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }

                Logger.log("e", tag(), "id/slot) " +quizId +" / " +slot + " / invite user : " +inviteUser);
            }

            // Sent even when getIntent returned null, in which case quizId and slot are still "".
            requestQuizDetail( new String[]{"detail", quizId, slot} );
        }catch( Exception e ) {
            e.printStackTrace();
        }
    }

    /**
     * Success callback of requestQuizDetail; it fills every field the click handlers later read,
     * so buttons act on empty state until it has run.
     */
    public void init( QuizDetailList quizInfo ) {
        if( quizInfo == null ) return;

        try{
            // Runs before the status-2 check below, which reads the same clicked flag back through
            // getQuizBtnClicked.
            Applications.dbHelper.setQuizBtnClicked( quizInfo.quiz.id, "",  quizInfo.quiz.status == 2 ? "N" : "Y" );

            updateAlarmState( quizInfo.quiz_setting.alarm_txt );

            binding.tvPrizeTxt.setText( quizInfo.quiz_setting.tlabel );
            // Selecting the view is what makes the MARQUEE ellipsize scroll on a single-line
            // TextView.
            binding.tvPrizeTxt.setSelected( true );
            binding.tvPrizeTxt.setEllipsize( TextUtils.TruncateAt.MARQUEE );
            binding.tvPrizeTxt.setSingleLine();

            // 이미지
            try{
                detailImageUrl = quizInfo.quiz.detailImg;

                if( !detailImageUrl.startsWith( "http" ) ) {
                    detailImageUrl = "http://" + detailImageUrl;
                }
                Glide.with( this ).load( detailImageUrl ).into(binding.ivQuiz );
            }catch( Exception e ) {
                e.printStackTrace();
            }

            // 영상
            try{
                String videoTag = quizInfo.quiz.videoTag == null ? "" : quizInfo.quiz.videoTag;

                if( !videoTag.equals( "" ) ) {
                    String videoId = videoTag;
                    // The player calls onReady asynchronously, possibly after the screen has
                    // closed.
                    binding.video.addYouTubePlayerListener( new AbstractYouTubePlayerListener() {
                        @Override
                        public void onReady( YouTubePlayer youtubePlayer) {
                            Logger.log( "e", tag(), "video load cycle : " +getLifecycle().getCurrentState() );

                            // Skips showing and cueing once the activity is DESTROYED; cueVideo
                            // loads the video from second 0 without starting playback.
                            if( !getLifecycle().getCurrentState().equals( Lifecycle.State.DESTROYED )) {
                                binding.video.setVisibility( View.VISIBLE );
                                youtubePlayer.cueVideo( videoId, 0 );
                            }
                        }
                    } );
                }
            }catch( Exception e ) {
                e.printStackTrace();
                binding.video.setVisibility( View.GONE );
            }

            binding.tvQuiz.setText( quizInfo.quiz.question );
            Logger.log( "e", tag(), "answer : " +quizInfo.quiz.answer +" / " +quizInfo.quiz.txt_package );

            correctAnswer = quizInfo.quiz.answer;
            requiresInstall = quizInfo.quiz.action_type == 12;
            answerGuide = quizInfo.quiz.answerGuide;
            txtPackage = quizInfo.quiz.txt_package;
            // A null package_name is formatted as "" so the format call never receives null.
            notInstalledMessage = getResources().getString( StringIds.quiz_not_install, quizInfo.quiz.package_name == null ? "" : quizInfo.quiz.package_name );

            if( requiresInstall ) {
                // Sets appInstalled before the status check below, which can switch status 2 to 6.
                getInstallInfo();
            }

            // 정답 버튼
            try{
                // Worked example: a server status 2 becomes 3 when the clicked flag is already
                // stored, otherwise 6 when the required app is installed, otherwise stays 2 and
                // shows s2.before.
                quizStatus = quizInfo.quiz.status;

                statusTexts = new ArrayList();
                statusTexts.add( "" );
                statusTexts.add( "" );
                statusTexts.add( quizInfo.quiz_setting.status.s2.before );
                statusTexts.add( quizInfo.quiz_setting.status.s2.after );
                statusTexts.add( quizInfo.quiz_setting.status.s4 );
                statusTexts.add( quizInfo.quiz_setting.status.s5 );
                statusTexts.add( quizInfo.quiz_setting.status.s6 );

                if( quizStatus == 2 ) {
                    if( Applications.dbHelper.getQuizBtnClicked( quizId ) ) {
                        quizStatus = 3;
                    }else if( appInstalled ) {
                        quizStatus = 6;
                    }
                }

                // Writes the chosen status into the button tag, which handleAnswersEvent reads on
                // the next tap.
                updateAnswersStatus( quizStatus );
            }catch( Exception e ) {
                e.printStackTrace();
            }

            binding.tvGuideOffer.setText( quizInfo.quiz_setting.hint_txt );

            // 공유
            shareTitle = quizInfo.quiz_setting.share;
            // These two are passed to the result dialog as its button texts after a correct
            // answer.
            shareGuide = quizInfo.quiz_setting.share_guide;
            shareUrl = quizInfo.quiz_setting.share_url;

            // The share body everywhere is this text plus a newline and shareUrl.
            shareText = getResources().getString( StringIds.quiz_share_desc );

            // 하단 버튼 (btn)
            if( quizInfo.quiz_setting.btn_type.equals( "txt" ) ) {
                // A btn_type of "txt" shows btn_value as the label; any other value treats
                // btn_value as an image URL.
                Logger.log( "e", tag(), "btn : " +quizInfo.quiz_setting.btn_value );
                binding.tvBtn.setVisibility( View.VISIBLE );
                binding.ivBtn.setVisibility( View.GONE );

                binding.tvBtn.setText( quizInfo.quiz_setting.btn_value );
            }else{
                binding.tvBtn.setVisibility( View.GONE );
                binding.ivBtn.setVisibility( View.VISIBLE );

                try{
                    String btnImage = quizInfo.quiz_setting.btn_value;

                    if( !btnImage.startsWith( "http" ) ) {
                        btnImage = "http://" + btnImage;
                    }
                    Glide.with( this ).load( btnImage ).into(binding.ivBtn );
                }catch( Exception e ) {
                    e.printStackTrace();
                    binding.tvBtn.setVisibility( View.VISIBLE );
                    binding.ivBtn.setVisibility( View.GONE );

                    binding.tvBtn.setText( getResources().getString( StringIds.btn_quiz_guide ) );
                }
            }

            // Opened by goToRending; any exception in these steps drops to the outer catch and
            // leaves later fields unset.
            landingUrl = quizInfo.quiz.landing;

            if( !landingUrl.startsWith( "http" ) ) {
                landingUrl = "http://" + landingUrl;
            }
        }catch( Exception e ) {
            e.printStackTrace();
        }
    }

    public void requestQuizDetail( String[] data ) {
        // The request is tagged "detail"; success is cast to QuizDetailList and handed to init,
        // failure to onQuizDetailError.
        loadQuizDetail( data, result -> init( (QuizDetailList)result ), ( result, t ) -> onQuizDetailError( (ErrorList)result, t ) );
    }

    private void onQuizDetailError( ErrorList result, Throwable t ) {
        // A parsed server error body goes to responseError; a transport failure with no body is
        // only logged.
        if( result != null ) {
            responseError( result );
        }else{
            Logger.log( "e", tag(), "fail: " + t );
        }
    }

    private void onQuizAnswersError( ErrorList result, Throwable t ) {
        // Same split as the detail error handler, used for the answer request.
        if( result != null ) {
            responseError( result );
        }else{
            Logger.log( "e", tag(), "fail: " + t );
        }
    }

    private void updateAlarmState( String alarmText ) {
        // The saved preference, not the server, decides the icon; it defaults to off.
        alarmOn = Applications.preference.getValue( "quiz_alarm_on", false );
        Logger.log( "e", tag(), "alarm : " +alarmOn );

        if( alarmOn ) {
            binding.ivNoti.setImageDrawable( ContextCompat.getDrawable( this, DrawableIds.icon_noti_on ) );
        }else{
            binding.ivNoti.setImageDrawable( ContextCompat.getDrawable( this, DrawableIds.icon_noti_off ) );
        }

        binding.tvAlarm.setText( alarmText );

        // The hint arrow appears only once, on the first visit with the alarm off; marking it
        // clicked first keeps it from showing again.
        if( !alarmOn && !Applications.dbHelper.getQuizAlarmClicked() ) {
            Applications.dbHelper.setQuizAlarmClicked();

            binding.arrowMsg.setVisibility( View.VISIBLE );
            binding.arrow.setVisibility( View.VISIBLE );

            try{
                // Kept in a field so toggleAlarm and onDestroy can cancel the pending hide.
                handler = new Handler( Looper.getMainLooper() );
                handler.postDelayed( new Runnable() {
                    @Override
                    public void run() {
                        binding.arrowMsg.setVisibility( View.GONE );
                        binding.arrow.setVisibility( View.GONE );
                    }
                }, 5000 );
            }catch( Exception e ) {
                e.printStackTrace();
                binding.arrowMsg.setVisibility( View.GONE );
                binding.arrow.setVisibility( View.GONE );
            }
        }
    }

    public void removeHandler() {
        try{
            if( handler != null ) {
                // A null token removes every pending callback and message on this handler.
                handler.removeCallbacksAndMessages( null );
                handler = null;
            }
        }catch( Exception e ) {
            e.printStackTrace();
        }
    }

    private void toggleAlarm() {
        alarmOn = !alarmOn;

        if( alarmOn ) {
            // Turning the alarm on cancels the pending hide and hides the hint at once.
            removeHandler();
            binding.arrowMsg.setVisibility( View.GONE );
            binding.arrow.setVisibility( View.GONE );
            binding.ivNoti.setImageDrawable( ContextCompat.getDrawable( this, DrawableIds.icon_noti_on ) );
        }else{
            binding.ivNoti.setImageDrawable( ContextCompat.getDrawable( this, DrawableIds.icon_noti_off ) );
        }

        // Saved before the topic call so updateAlarmState shows the new state on the next visit.
        Applications.preference.put( "quiz_alarm_on", alarmOn );

        if( alarmOn ) {
            subscribeAlarmTopic();
        }else{
            unsubscribeAlarmTopic();
        }
    }

    private void subscribeAlarmTopic() {
        // Topic id comes from Applications.getTopicId(2); subscribe and unsubscribe use the same
        // id, so they pair up.
        FirebaseMessaging.getInstance().subscribeToTopic( Applications.getTopicId( 2 ) );
    }

    private void unsubscribeAlarmTopic() {
        FirebaseMessaging.getInstance().unsubscribeFromTopic( Applications.getTopicId( 2 ) );
    }


    // 라우팅
    public void goToRending() {
        // Opens landingUrl in whatever app handles ACTION_VIEW for it; landingUrl is set only by
        // init.
        Intent intent = new Intent( Intent.ACTION_VIEW );
        intent.setData( Uri.parse( landingUrl ) );
        Logger.log( "e", tag(), "url : " +landingUrl );
        startActivity( intent );
    }

    // 버튼 클릭 상태 정보 변경
    private void updateAnswersStatus( int status ) {
        Logger.log( "e", tag(), "status : " +status );
        // status must be 0 to 6, the range of statusTexts, and init must already have built the
        // list.
        binding.tvAnswers.setText( (CharSequence)statusTexts.get( status ) );
        // The tag holds the state for the next tap, so the answers button can change state without
        // touching quizStatus.
        binding.btnAnswers.setTag( status );

        // Statuses 2 and 3 use the quiz colour and show the hint text; the others use the
        // answer-button colour and hide it.
        boolean needChange = status == 2 || status == 3;

        if( needChange ) {
            binding.btnAnswers.setCardBackgroundColor( getResources().getColor( ColorRes.quiz ) );
        }else{
            binding.btnAnswers.setCardBackgroundColor( getResources().getColor( ColorRes.quiz_answer_btn ) );
        }

        binding.tvGuideOffer.setVisibility( needChange ? View.VISIBLE : View.GONE );
    }

    // 설치정보 가져오기
    public void getInstallInfo() {
        PackageManager pm = getPackageManager();

        try{
            // txtPackage is used as the package name; only the presence of the app matters, and
            // the returned info is not used.
            pm.getApplicationInfo( txtPackage, PackageManager.GET_META_DATA );
            appInstalled = true;
        }catch( PackageManager.NameNotFoundException e ) {
            appInstalled = false;
        }
    }

    // 정답 버튼 클릭 처리
    private void handleAnswersEvent( int status ) {
        // status is the answers button's tag, set by updateAnswersStatus.
        Logger.log( "e", tag(), "btnAnswersEvent : " +status );

        String eventType = "";

        switch( status ) {
            case 2:
            case 4:
            case 5:
                // Statuses 2, 4 and 5 all open the landing page first and differ only in the
                // analytics code and the follow-up.
                goToRending();

                if( status == 2 ) {
                    eventType = "AUB";
                    Applications.dbHelper.setQuizBtnClicked( quizId, "Y", "" );
                    // Shows status 3 and stores the clicked flag, so the next visit also starts at
                    // 3.
                    updateAnswersStatus( status + 1 );
                }else if( status == 4 ) {
                    eventType = "APE";
                }else{
                    eventType = "APC";
                }
                break;
            case 3:
                eventType = "AUA";

                // The dialog opens when no install is needed or the app is present; otherwise a
                // toast and the landing page, and the early return sends no analytics event.
                if( !requiresInstall || appInstalled ) {
                    answerDialog = new AnswerDialog.Builder( this ).setHintTxt( answerGuide ).setOnClickListener( this ).build();
                    answerDialog.show();
                }else{
                    Toast.makeText( this, notInstalledMessage, Toast.LENGTH_SHORT ).show();
                    goToRending();
                    return;
                }
                break;
            default:
                // Statuses 0, 1 and 6 fall here, so status 6 only shows this toast; eventType
                // stays "" for the event below.
                Toast.makeText( this, getResources().getString( StringIds.quiz_no_participate ), Toast.LENGTH_LONG ).show();
        }

        Applications.analyticsEvent( AppUtil.getQuizEventCode( eventType, quizId ), "" );
    }

    private void onRewardReceived( String[] shareInfo, QuizRewardList rewardInfo ) {
        // Records the quiz as done so the detail screen reflects it later.
        Applications.dbHelper.setQuizBtnClicked( quizId, "", "Y" );
        if( slot.equals( "ALM" ) ) {
            Applications.analyticsEvent( AppUtil.getQuizEventCode( "PDA", quizId ), "" );
        }

        // Status 5 shows the s5 text; a later tap on it opens the landing page.
        updateAnswersStatus( 5 );

        // Requires answerDialog, which exists because only the dialog's answer button starts this
        // request.
        answerDialog.dismiss();

        // Both dialogs take this activity as their click listener, so their buttons arrive in
        // onClick.
        resultDialog = new QuizResultDialog
                .Builder( this )
                .setContent( rewardInfo )
                .setBtnTxt( shareInfo )
                .setOnClickListener( this )
                .build();
        resultDialog.show();
    }

    // 공유
    private void onShareResult( ActivityResult result ) {
        // Runs when the chooser or share target returns, whatever the result code, so another
        // share can start.
        actionInProgress = false;
    }

    // 카카오톡 공유
    boolean shareFailed = false;
    /**
     * Builds a feed with the share title, detail image, shareUrl as both web and mobile link, and
     * shareText; KakaoTalk is used when available, otherwise the web sharer opens in a custom tab.
     */
    private boolean shareToKakaoTalk() {
        try{
            actionInProgress = false;
            String feedTitle = getResources().getString( StringIds.quiz_share_title );
            String buttonTitle = getResources().getString( StringIds.quiz_share_btn );

            FeedTemplate wideFeed = new FeedTemplate( new Content( feedTitle, detailImageUrl, new Link( shareUrl, shareUrl ), shareText ), null, null, null, buttonTitle );

            if( ShareClient.getInstance().isKakaoTalkSharingAvailable( this ) ) {
                ShareClient.getInstance().shareDefault( this, wideFeed, new Function2<SharingResult, Throwable, Unit>() {
                    @Override
                    public Unit invoke( SharingResult result, Throwable throwable ) {
                        Logger.log( "e", tag(), "result : " +result );

                        if( throwable != null ) {
                            shareFailed = true;
                        }else{
                            shareFailed = false;
                            // On success the SDK hands back an intent, which is started here to
                            // open KakaoTalk.
                            startActivity( result.getIntent() );
                        }

                        return null;
                    }
                } );
            }else{
                shareFailed = false;
                Uri sharerUrl = new WebSharerClient().makeDefaultUrl( wideFeed );
                KakaoCustomTabsClient.INSTANCE.open( this, sharerUrl );
            }
        }catch( Exception e ) {
            e.printStackTrace();
            shareFailed = true;
        }

        // Returns the shareFailed field as it stands when this method returns; true leads
        // shareOrCopy to show the not-supported toast.
        return shareFailed;
    }

    /**
     * Returns true only when starting a share target throws.
     */
    private boolean shareViaChooser() {
        boolean shareFailed = false;

        try{
            Intent intent = new Intent( android.content.Intent.ACTION_SEND );
            intent.setType( "text/plain" );
            intent.putExtra( Intent.EXTRA_TEXT, shareText + "\n" + shareUrl );

            Intent chooser = Intent.createChooser( intent, shareTitle );

            try{
                // If no app handles plain text, the bare intent is launched instead of the
                // chooser, and ActivityNotFoundException is caught below.
                if( intent.resolveActivity( getPackageManager() ) != null ) {
                    shareResultLauncher.launch( chooser );
                }else{
                    shareResultLauncher.launch( intent );
                }
            }catch( ActivityNotFoundException e ) {
                e.printStackTrace();
                shareFailed = true;
                actionInProgress = false;
            }
        }catch( Exception e ) {
            e.printStackTrace();
            shareFailed = true;
        }

        return shareFailed;
    }

    private boolean shareBySms() {
        boolean shareFailed = false;

        try{
            actionInProgress = false;
            Intent intent = new Intent( android.content.Intent.ACTION_SENDTO );
            // The "smsto:" URI with no number opens the messaging app's compose screen with this
            // body.
            intent.putExtra( "sms_body", shareText + "\n" + shareUrl );
            intent.setData( Uri.parse( "smsto:" ) );
            startActivity( intent );
        }catch( Exception e ) {
            e.printStackTrace();
            shareFailed = true;
        }

        return shareFailed;
    }

    /**
     * action returns true for failure; a false result copies the same share text and URL to the
     * clipboard.
     */
    private void shareOrCopy( Function0<Boolean> action ) {
        // Drops the tap while a previous share is still running.
        if( actionInProgress ) {
            return;
        }

        actionInProgress = true;

        if( (boolean)action.invoke() ) {
            Toast.makeText( this, getResources().getString( StringIds.ist_not_supported ), Toast.LENGTH_SHORT ).show();
        }else{
            /* 공유 실패가 아니면 클립보드로 복사 */
            try{
                ClipboardManager clipboard = (ClipboardManager)getSystemService( CLIPBOARD_SERVICE );
                ClipData clip = ClipData.newPlainText( "label", shareText + "\n" + shareUrl );
                clipboard.setPrimaryClip( clip );
            }catch( Exception e ) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick( View view ) {
        if( view.getId() == ViewIds.btn_noti ) {
            toggleAlarm();
        }else if( view.getId() == ViewIds.btn_kakao ) {
            // KakaoTalk, chooser and SMS buttons all go through the same guard and clipboard
            // fallback.
            shareOrCopy( () -> shareToKakaoTalk() );
        }else if( view.getId() == ViewIds.btn_share ) {
            shareOrCopy( () -> shareViaChooser() );
        }else if( view.getId() == ViewIds.btn_mail ) {
            shareOrCopy( () -> shareBySms() );
        }else if( view.getId() == ViewIds.btn_quiz_guide ) {
            Applications.analyticsEvent( AppUtil.getQuizEventCode( "BBN", quizId ), "" );

            // Only status 2 advances: quizStatus and the tag both become 3, and the clicked flag
            // is stored so the next load also starts at 3.
            if( quizStatus == 2 ) {
                Applications.dbHelper.setQuizBtnClicked( quizId, "Y", "" );
                quizStatus++;
                updateAnswersStatus( quizStatus );
            }

            goToRending();
        }else if( view.getId() == ViewIds.btn_answers ) {
            // The tag holds the int set by updateAnswersStatus, so this dispatches on the button's
            // current state.
            handleAnswersEvent( (int)view.getTag() );
        }else if( view.getId() == ViewIds.btn_dialog_answers ) {
            String answer = (String)view.getTag();

            // An empty answer shows error 0 and a wrong one error 1; both keep the dialog open.
            if( answer.equals( "" ) ) {
                answerDialog.onError( 0 );
                return;
            }else{
                Logger.log( "e", tag(), "a : " +correctAnswer +" / " +answer );

                // The check is an exact, case-sensitive String.equals against the answer from the
                // detail request.
                if( answer.equals( correctAnswer ) ) {
                    // The cache keyed by getFileCacheKey is dropped before the answer request is
                    // sent.
                    deleteFileCache();
                    String[] shareInfo = new String[]{shareTitle, shareGuide};
                    // The request is tagged "answer" and sends the quiz id, the answer, the
                    // package and the inviter; success opens the reward dialog.
                    loadQuizAnswers(
                        new String[]{"answer", quizId, answer, txtPackage, inviteUser},
                        result -> onRewardReceived(
                            shareInfo,
                            (QuizRewardList)result
                        ),
                        ( result, t ) -> onQuizAnswersError( (ErrorList)result, t )
                    );
                }else{
                    answerDialog.onError( 1 );
                }
            }
        }else if( view.getId() == ViewIds.btn_again ) {
            goToRending();
        }else if( view.getId() == ViewIds.btn_dialog_answers_close ) {
            answerDialog.dismiss();
        }else if( view.getId() == ViewIds.btn_dialog_result_close ) {
            // Closing the result dialog also opens the landing page and ends this screen.
            Applications.analyticsEvent( AppUtil.getQuizEventCode( "PBX", quizId ), "" );
            resultDialog.dismiss();
            goToRending();
            finish();
        }else if( view.getId() == ViewIds.btn_dialog_result_share ) {
            Applications.analyticsEvent( AppUtil.getQuizEventCode( "PBS", quizId ), "" );
            resultDialog.dismiss();
            // The dialog is dismissed before sharing so the chooser is not opened behind it.
            shareOrCopy( () -> shareViaChooser() );
        }else {
            super.onClick( view );
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancels the pending hint hide so it cannot touch views after destroy.
        removeHandler();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // requiresInstall is false until init has run, so the first resume, which can come before
        // the detail reply, skips this check.
        if( requiresInstall ) {
            getInstallInfo();

            // After returning from an install, a quiz still at 2 with no stored click is shown as
            // status 6; only the tag and text change, not quizStatus.
            if( quizStatus == 2 && appInstalled && !Applications.dbHelper.getQuizBtnClicked( quizId ) ) {
                updateAnswersStatus( 6 );
            }
        }
    }
}
