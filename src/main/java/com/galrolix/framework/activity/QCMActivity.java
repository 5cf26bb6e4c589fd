/*
 * Runs a timed multiple-choice questionnaire one question at a time, then submits the chosen
 * answer ids and the elapsed seconds through FillQCMTask. The title and questions are static, so
 * callers set them with refreshQuestions, setQCMTitle and addQuestion before the activity starts.
 * The PROFILE_KEY extra names the questionnaire's profile. init reads that static state, starts
 * the timer and shows the first question, and each Next press records the selected answer and
 * moves on until endQcm. The start time is saved in preferences, so reopening the same
 * questionnaire keeps counting from the first start.
 */
package com.galrolix.framework.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.galrolix.framework.R;
import com.galrolix.framework.adapter.QCMAnswerdapter;
import com.galrolix.framework.component.GalrolixTextView;
import com.galrolix.framework.component.PictoCollection;
import com.galrolix.framework.controller.FillQCMTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.vo.QCMData;
import com.galrolix.framework.model.vo.Question;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;

import java.sql.Time;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class QCMActivity extends BaseActivity {

	/**
	 * Static, so it is shared by every instance. It is set through setQCMTitle and read once in
	 * init.
	 */
	private static String QCMTitle;

	/**
	 * refreshQuestions swaps in a new empty list instead of clearing this one.
	 */
	private static ArrayList<Question> questions = new ArrayList<Question>();

	private QCMData QCMdata;
	private static final String TAG = "QCMActivity";

	private String profileKey;

	/**
	 * -1 means no question has been shown yet, and questions.size() means every question was
	 * answered.
	 */
	private int currentQuestion;

	/**
	 * Restored from preferences when present. Both the timer label and getDuration measure from
	 * it.
	 */
	private Time startTime;

	private Thread timerThread;

	GalrolixTextView tvTitle, tvCategory, tvQuestion, tvCount, tvTime;

	LinearLayout ll_answers;

	Button btNext;

	private QCMAnswerdapter adapter;

	public static final String PREFERENCE_START_QCM = "PREFERENCE_START_QCM";


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		profileKey = getIntent().getStringExtra("PROFILE_KEY");
		setContentView(R.layout.qcm_layout);
		init();
	}

	private void init() {
		QCMdata = new QCMData();
		QCMdata.setAnswerProfileIds(new ArrayList<>());
		// -1 lets the first nextQuestion call show question 0 without asking for a selection.
		currentQuestion = -1;
		ll_answers = (LinearLayout) findViewById(R.id.ll_qcm_answers);
		tvTime = (GalrolixTextView) findViewById(R.id.tv_qcm_time);
		tvTitle = (GalrolixTextView) findViewById(R.id.tv_qcm_title);
		tvCategory = (GalrolixTextView) findViewById(R.id.tv_qcm_cat);
		tvQuestion = (GalrolixTextView) findViewById(R.id.tv_qcm_question);
		tvCount = (GalrolixTextView) findViewById(R.id.tv_qcm_count);
		btNext = (Button) findViewById(R.id.bt_qcm_next);
		btNext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				nextQuestion();
			}
		});
		// The back item asks for confirmation: OK closes the activity and Cancel only dismisses
		// the dialog.
		navigationBar.getLeftItem().setChar(PictoCollection.BACK);
		navigationBar.getLeftItem().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(QCMActivity.this);

				// set dialog message
				alertDialog
					.setMessage(Resources.StringResources.QCM_LEAVE_WARNING)
					.setPositiveButton(Resources.StringResources.OK, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int id) {
							QCMActivity.this.finish();
						}
				  })
					.setNegativeButton(Resources.StringResources.CANCEL, null);
					alertDialog.show();
			}
		});
		setBtLeftActionDefault();
		tvTitle.setText(QCMTitle);
		// With no questions loaded, neither the timer nor a question is shown.
		if (questions.size() > 0) {
			launchTimer();
			nextQuestion();
		}
	}

	private void nextQuestion() {
		if (currentQuestion != -1) {
			// After the first question, moving on needs a selected answer. Without one, a dialog
			// is shown and nothing changes.
			if (adapter == null || adapter.getCurrentAnswerId()==null) {
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

				// set dialog message
				alertDialog
						.setMessage(Resources.StringResources.QCM_NO_SELECTED)
						.setPositiveButton(Resources.StringResources.OK, null);
				alertDialog.show();
				return;
			}
			// Keeps ids from being recorded once the index has passed the last question.
			if (currentQuestion < questions.size()) {
				QCMdata.getAnswerProfileIds().add(adapter.getCurrentAnswerId());
			}
		}
		currentQuestion++;
		if (currentQuestion < questions.size()) {
			Question question = questions.get(currentQuestion);
			tvCategory.setText(question.getCategory());
			tvQuestion.setText(question.getLabel());
			// One-based, so the second of five questions reads "2/5".
			tvCount.setText((currentQuestion + 1) + "/" + questions.size());
			// The adapter only builds one view per answer into the LinearLayout, and it keeps the
			// selection that the next press reads.
			adapter = new QCMAnswerdapter(this, question.getAnswers(), null);
			ll_answers.removeAllViews();
			for (int i = 0; i < adapter.getCount(); i++) {
				ll_answers.addView(adapter.getView(i, null, ll_answers));
			}
			// With three questions, the index goes 0, 1, 2 and the label changes at 2. One more
			// press records the third id and calls endQcm.
			if (currentQuestion==questions.size()-1) {
				btNext.setText(Resources.StringResources.QCM_SEE_RESULT);
			}
		} else {
			endQcm();
		}
	}

	private void endQcm() {
		QCMdata.setDuration(getDuration());
		// Only success closes the screen. Errors and cancels are logged, and the activity stays
		// open.
		new FillQCMTask(this, profileKey, QCMdata).executeAsync(new Task.ITaskListener() {
			@Override
			public void onStart() {
			}
			@Override
			public void onSuccess(Object data) {
				QCMActivity.this.finish();
				Log.d(TAG, "onSuccess FillQCMTask");
			}
			@Override
			public void onError(Exception e) {
				Log.d(TAG, "onError FillQCMTask");
			}
			@Override
			public void onCancel() {
				Log.d(TAG, "onCancel FillQCMTask");
			}
		});
	}

	private void launchTimer() {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// The key joins the prefix, the logged-in profile id and profileKey, so each pair of user
		// and questionnaire keeps its own start time.
		long savedTime = preferences.getLong(PREFERENCE_START_QCM+LoginModel.getInstance().getProfileId()+profileKey, -1);
		if (savedTime != -1) {
			startTime = new Time(savedTime);
			Log.d(TAG, "Old start time : " + savedTime);
		} else {
			long currentTime = System.currentTimeMillis();
			startTime = new Time(currentTime);
			Log.d(TAG, "New start time");
			SharedPreferences.Editor editor = preferences.edit();
			editor.putLong(PREFERENCE_START_QCM+LoginModel.getInstance().getProfileId()+profileKey, currentTime);
			editor.commit();
		}

		// Ticks once a second on a background thread and updates the label on the UI thread;
		// it is interrupted when the activity is destroyed.
		Thread t = new Thread() {

			@Override
			public void run() {
				try {
					while (!isInterrupted()) {
						Thread.sleep(1000);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								updateTime();
							}
						});
					}
				} catch (InterruptedException e) {
				}
			}
		};
		timerThread = t;
		t.start();
	}

	@Override
	protected void onDestroy() {
		// Interrupting ends the loop, either through the check or through sleep's
		// InterruptedException, so no more label updates are posted.
		if (timerThread != null) {
			timerThread.interrupt();
		}
		super.onDestroy();
	}

	private int getDuration() {
		long diff = System.currentTimeMillis() - startTime.getTime();
		// Truncated to whole seconds, so 125,900 ms gives 125.
		return (int) TimeUnit.MILLISECONDS.toSeconds(diff);
	}

	private void updateTime() {
		long diff = System.currentTimeMillis() - startTime.getTime();
		tvTime.setText(Util.formatTimeInMillis(diff));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key is logged and not passed on to super.onKeyDown.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			Log.d(getClass().getName(), "back button pressed");
			return false;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * init reads the list only once, so questions have to be added before the activity starts.
	 */
	public static void addQuestion(Question question) {
		questions.add(question);
	}

	public static void setQCMTitle(String qcmTitle) {
		QCMTitle = qcmTitle;
	}

	public static void refreshQuestions(){
		questions = new ArrayList<Question>();
	}
}
