/*
 * Hosts a web page in a screen with a collapsible side menu, a color-theme cycler, and buttons for
 * signing in, clearing the web cache, opening another screen and exiting. onCreate inflates the
 * layout, initialize binds the views and wires every listener, and initializeLogic sets the
 * starting visibility and loads the first page. All delayed and repeating work runs on one shared
 * Timer, and its tasks post back to the UI thread before touching views. onDestroy cancels that
 * Timer. The menu toggle animations, the back-press counter and the theme cycler keep their
 * progress in instance fields shared across clicks.
 */
package com.my.kxr.com;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.SparseBooleanArray;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class TwoActivity extends Activity {
	
	private double angle = 0;
	private String ghost = "";
	private double count = 0;
	private boolean rmb;
	private double colorCount = 0;
	private String color = "";
	private String StatusbarColor = "";
	
	private ArrayList<Double> doubleValues = new ArrayList<>();
	/**
	 * A single Timer thread runs every delayed task here. timerTask only holds the most recently
	 * created task, so earlier tasks stop only through their own cancel calls.
	 */
	private Timer _timer = new Timer();
	private Intent launchIntent = new Intent();
	private SharedPreferences preferences;
	
	private LinearLayout sidePanel;
	private LinearLayout linear9;
	private Button openButton;
	private Button closeButton;
	private LinearLayout menuPanel;
	private LinearLayout linear11;
	private Button signInButton;
	private Button clearCacheButton;
	private Button hideSidePanelButton;
	private Button colorButton;
	private Button thaButton;
	private ScrollView vscroll1;
	private LinearLayout linear18;
	private Button exitButton;
	private WebView webView;
	
	private AlertDialog.Builder dialogBuilder;
	private TimerTask timerTask;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.two);
		initialize();
		initializeLogic();
	}
	
	private void initialize() {
		sidePanel = findViewById(R.id.linear19);
		linear9 = findViewById(R.id.linear9);
		openButton = findViewById(R.id.m);
		closeButton = findViewById(R.id.b);
		menuPanel = findViewById(R.id.linear10);
		linear11 = findViewById(R.id.linear11);
		signInButton = findViewById(R.id.button9);
		clearCacheButton = findViewById(R.id.button13);
		hideSidePanelButton = findViewById(R.id.button14);
		colorButton = findViewById(R.id.button16);
		thaButton = findViewById(R.id.button10);
		vscroll1 = findViewById(R.id.vscroll1);
		linear18 = findViewById(R.id.linear18);
		exitButton = findViewById(R.id.button15);
		webView = findViewById(R.id.webview2);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView _view, String _url, Bitmap _favicon) {
				super.onPageStarted(_view, _url, _favicon);
			}
			
			@Override
			public void onPageFinished(WebView _view, String _url) {
				super.onPageFinished(_view, _url);
			}
		});
		// One builder serves both confirmation dialogs. Each click resets the message and both
		// buttons before create, so a dialog never keeps the other dialog's handlers.
		dialogBuilder = new AlertDialog.Builder(this);
		preferences = getSharedPreferences("nic", Activity.MODE_PRIVATE);
		
		openButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// The panel appears after a fixed 600 ms delay while the rotation task below runs
				// alongside it. Timer callbacks run on the timer thread, so each view change is
				// posted through runOnUiThread.
				timerTask = new TimerTask() {
					@Override
					public void run() {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								menuPanel.setVisibility(View.VISIBLE);
							}
						});
					}
				};
				_timer.schedule(timerTask, 600);
				timerTask = new TimerTask() {
					@Override
					public void run() {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// angle is shared with the close animation. Ticks 1 to 170 each
								// turn the button one degree, and tick 171 resets it. At the 3 ms
								// period that is nominally about 513 ms, just before the 600 ms
								// panel change.
								if (angle < 170) {
									angle++;
									openButton.setRotation((float)(angle));
								}
								else {
									if (angle == 170) {
										angle = 0;
										openButton.setRotation(0);
										closeButton.setRotation(0);
										openButton.setVisibility(View.GONE);
										closeButton.setVisibility(View.VISIBLE);
									}
									// Cancels this rotation task itself, not whatever the shared
									// field holds by now.
									cancel();
								}
							}
						});
					}
				};
				// The task starts with no delay and repeats every 3 ms. Fixed-rate scheduling
				// catches up on late ticks, so the rotation keeps its overall pace even when
				// single ticks lag.
				_timer.scheduleAtFixedRate(timerTask, 0, 3);
			}
		});
		
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				timerTask = new TimerTask() {
					@Override
					public void run() {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								menuPanel.setVisibility(View.GONE);
							}
						});
					}
				};
				_timer.schedule(timerTask, 600);
				timerTask = new TimerTask() {
					@Override
					public void run() {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Mirrors the open animation with the roles swapped. It ends with
								// the open button shown and the close button hidden.
								if (angle < 170) {
									angle++;
									closeButton.setRotation((float)(angle));
								}
								else {
									if (angle == 170) {
										angle = 0;
										openButton.setRotation(0);
										closeButton.setRotation(0);
										closeButton.setVisibility(View.GONE);
										openButton.setVisibility(View.VISIBLE);
									}
									cancel();
								}
							}
						});
					}
				};
				_timer.scheduleAtFixedRate(timerTask, 0, 3);
			}
		});
		
		signInButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				webView.loadUrl("https://account.guokr.com/sign_in/?display=mobile&success=https%3A%2F%2Faccount.guokr.com%2Foauth2%2Fauthorize%2F%3Fclient_id%3DYOUR_CLIENT_ID%26display%3Dmobile%26redirect_uri%3Dhttp%253A%252F%252Fm.guokr.com%252Fsso%252Fmobile%252F%253Flazy%253Dy%2526rid%253D914093597%2526success%253Dhttp%25253A%25252F%25252Fm.guokr.com%25252F%26response_type%3Dcode%26state%3DYOUR_STATE%26suppress_prompt%3D1");
			}
		});
		
		thaButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// launchIntent is reused across clicks, and setClass overwrites its target each
				// time before the activity starts.
				launchIntent.setClass(getApplicationContext(), ThaActivity.class);
				startActivity(launchIntent);
			}
		});
		
		clearCacheButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				timerTask = new TimerTask() {
					@Override
					public void run() {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Runs one second after the click, on the UI thread.
								// clearCache(true) also removes disk-cached files, not only
								// memory, before the toast confirms.
								webView.clearHistory();
								webView.clearCache(true);
								showMessage("己清理缓存");
							}
						});
					}
				};
				_timer.schedule(timerTask, 1000);
			}
		});
		
		hideSidePanelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				dialogBuilder.setMessage("没有侧边栏，确定要继续吗");
				dialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface _dialog, int _which) {
						// Confirming hides the side panel, both toggle buttons and the menu. Only
						// the second press in onBackPressed brings the panel and toggle buttons
						// back.
						sidePanel.setVisibility(View.GONE);
						openButton.setVisibility(View.GONE);
						closeButton.setVisibility(View.GONE);
						menuPanel.setVisibility(View.GONE);
					}
				});
				dialogBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface _dialog, int _which) {
						
					}
				});
				dialogBuilder.create().show();
			}
		});
		
		exitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				dialogBuilder.setMessage("退出程序");
				dialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface _dialog, int _which) {
						finish();
					}
				});
				dialogBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface _dialog, int _which) {
						
					}
				});
				dialogBuilder.create().show();
			}
		});
		
		colorButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// colorCount cycles over five clicks. Clicks 1 to 4 each apply one of four themes.
				// Click 5 resets the count to 0 without recoloring, so click 6 applies theme 1
				// again.
				colorCount++;
				if (colorCount == 1) {
					openButton.setBackgroundColor(0xFFFFFFFF);
					closeButton.setBackgroundColor(0xFFFFFFFF);
					sidePanel.setBackgroundColor(0xFFFFFFFF);
					linear18.setBackgroundColor(0xFF263238);
				}
				if (colorCount == 2) {
					openButton.setBackgroundColor(0xFF263238);
					closeButton.setBackgroundColor(0xFF263238);
					sidePanel.setBackgroundColor(0xFF000000);
					linear18.setBackgroundColor(0xFF000000);
				}
				if (colorCount == 4) {
					openButton.setBackgroundColor(0xFF607D8B);
					closeButton.setBackgroundColor(0xFF607D8B);
					sidePanel.setBackgroundColor(0xFF607D8B);
					linear18.setBackgroundColor(0xFF607D8B);
				}
				if (colorCount == 5) {
					colorCount = 0;
				}
				if (colorCount == 3) {
					openButton.setBackgroundColor(0xFF795548);
					closeButton.setBackgroundColor(0xFF795548);
					sidePanel.setBackgroundColor(0xFF795548);
					linear18.setBackgroundColor(0xFF795548);
				}
				_vibration();
			}
		});
	}
	
	private void initializeLogic() {
		// The starting state hides the menu and the close button, so only the open button can show
		// the menu until its animation swaps the two buttons.
		menuPanel.setVisibility(View.GONE);
		closeButton.setVisibility(View.GONE);
		webView.loadUrl("http://www.guokr.com/scientific/subject/");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling keeps pending resets, panel changes and rotations from touching views after
		// the activity is gone. A cancelled Timer accepts no new tasks.
		_timer.cancel();
	}

	@Override
	public void onBackPressed () {
		
		// Presses within the same second go back in web history, then show the hidden controls,
		// then close. Each press schedules its own reset one second later, so the window runs from
		// the earliest unreset press.
		count++;
		// A count above 3 matches no branch, so extra presses only schedule another reset and
		// vibrate.
		if (count == 1) {
			webView.goBack();
		}
		else if (count == 2) {
			showMessage("再按一次返回");
			sidePanel.setVisibility(View.VISIBLE);
			openButton.setVisibility(View.VISIBLE);
			closeButton.setVisibility(View.VISIBLE);
		}
		else if (count == 3) {
			finish();
		}
		timerTask = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						count = 0;
					}
				});
			}
		};
		_timer.schedule(timerTask, 1000);
		_vibration();
	}
	
	/**
	 * Vibrates for 100 ms. It is called after each back press and each theme click.
	 */
	private void _vibration() {
		((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(100);
	}
	
	private void showMessage(String _s) {
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Returns a value in the inclusive range min to max. For 3 and 7, nextInt(5) gives 0 to 4,
	 * which shifts to 3 to 7. max must be at least min, because a bound of zero or less makes
	 * nextInt throw IllegalArgumentException.
	 */
	private int getRandom(int _minValue, int _maxValue) {
		Random random = new Random();
		return random.nextInt(_maxValue - _minValue + 1) + _minValue;
	}
	
	/**
	 * getCheckedItemPositions can hold false entries for positions that were unchecked, so only
	 * keys mapped to true are copied. They come out in ascending key order, stored as doubles.
	 */
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
}
