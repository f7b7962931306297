/*
 * Runs the login screen. A splash layout shows first, and after a delay the login form replaces
 * it, filled with the saved credentials. The school name is then checked against the saved server
 * address. Network work runs inside ProgressThreadWrap tasks, which write results into shared
 * fields (schoolInfos, userInfos, loginJson) and post view updates back through the activity's
 * handler. Login calls checkLogin, then fetches the user's details; for a parent account it also
 * fetches the linked student. On success the credentials and user are saved and MainActivity
 * opens. The server address can be changed from a long press on the logo, the options menu, or
 * automatically after a failed check; each new address is saved and tested.
 */
package com.fenlavik.hzth.intellectualclass.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnLongClickListener;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlavik.hzth.intellectualclass.Constants;
import com.fenlavik.hzth.intellectualclass.ICApplication;
import com.fenlavik.hzth.intellectualclass.R;
import com.fenlavik.hzth.intellectualclass.entity.ParameterValue;
import com.fenlavik.hzth.intellectualclass.entity.SchoolInfo;
import com.fenlavik.hzth.intellectualclass.entity.Student;
import com.fenlavik.hzth.intellectualclass.entity.User;
import com.fenlavik.hzth.intellectualclass.util.DcUtil;
import com.fenlavik.hzth.intellectualclass.util.HandlerUtil;
import com.fenlavik.hzth.intellectualclass.util.JsonUtil;
import com.fenlavik.hzth.intellectualclass.util.ProgressThreadWrap;
import com.fenlavik.hzth.intellectualclass.util.RunnableWrap;
import com.fenlavik.hzth.intellectualclass.util.ToastUtil;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginActivity extends BaseActivity {
	private String tag = "LoginActivity";
	private EditText usernameEditText; // 用户名输入框
	private EditText passwordEditText; // 密码输入框
	private Activity context;
	private String username;
	private String password;
	/**
	 * Created with the activity on the UI thread, so runnables posted here from the network tasks
	 * can safely touch views.
	 */
	private Handler handler = new Handler();
	private String loginJson;
	private User userInfos = new User();
	private TextView schoolNameTV;
	/**
	 * Rebuilt on every login with only the two credentials that checkLogin takes.
	 */
	private HashMap<String, ParameterValue> map;
	/**
	 * Parameters for the lookups after checkLogin; the map is reused across login attempts, so
	 * keys put here, including parentId, stay in place for later attempts.
	 */
	private Map<String, ParameterValue> getSchoolTermParameterMap = new HashMap<String, ParameterValue>();
	/**
	 * Filled by either school-info check; only its first entry is ever displayed.
	 */
	private List<SchoolInfo> schoolInfos = new ArrayList<SchoolInfo>();
	private ImageView logoImageView;
	private String ip;
	private Student studentInfos = new Student();

	private void initWelcome() {
		setContentView(R.layout.splash_activity);// 加载欢迎界面
		// Until this runnable fires after 2000 ms, every view field is still null, so all view
		// work happens inside it.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				setContentView(R.layout.activity_login_new);
				usernameEditText = (EditText) findViewById(R.id.username);
				passwordEditText = (EditText) findViewById(R.id.password);
				logoImageView = (ImageView) findViewById(R.id.imageView1);
				schoolNameTV = (TextView) findViewById(R.id.schoolNameTV);
				try {
					// The flag is looked up by name at runtime; if the field does not exist, the
					// exception is caught and printed and setup continues.
					Field flag = WindowManager.LayoutParams.class.getField("FLAG_NEEDS_MENU_KEY");
					getWindow().addFlags(flag.getInt(null));
				} catch (Exception e) {
					e.printStackTrace();
				}

				usernameEditText.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						// Any change to the username clears the password, including the prefill
						// done by loadUser.
						passwordEditText.setText(null);
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {

					}

					@Override
					public void afterTextChanged(Editable s) {

					}
				});
				logoImageView.setOnLongClickListener(new OnLongClickListener() {

					@Override
					public boolean onLongClick(View view) {
						showConfigDcAddress();
						// Returning true consumes the long press so no click follows it.
						return true;
					}
				});
				// Runs after the views are bound, because showCheck later writes to schoolNameTV.
				loadUser();
				showCheck();
			}
		}, 2000);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		initWelcome();
	}

	/**
	 * load username and password
	 */
	private void loadUser() {
		// 获取已经保存的用户名跟密码
		usernameEditText.setText(ICApplication.getInstance().getLoginName());
		// Must come after the username line: setting the username fires the watcher that clears
		// the password, so reversing the order would leave the password empty.
		passwordEditText.setText(ICApplication.getInstance().getPassWord());
	}

	/**
	 * login click method
	 * 
	 * @param view
	 */
	public void onLogin(View view) {
		username = usernameEditText.getText().toString();
		password = passwordEditText.getText().toString();
		map = new HashMap<String, ParameterValue>();
		map.put("loginName", new ParameterValue(username));
		map.put("password", new ParameterValue(password));
		// These credentials go with every lookup made after checkLogin succeeds.
		getSchoolTermParameterMap.put("sys_auto_authenticate", new ParameterValue("true"));
		getSchoolTermParameterMap.put("sys_username", new ParameterValue(username));
		getSchoolTermParameterMap.put("sys_password", new ParameterValue(password));
		new ProgressThreadWrap(this, new RunnableWrap() {

			@Override
			public void run() {
				try {
					loginJson = DcUtil.checkLogin(map);
					// Success means the reply text contains "true" somewhere; the reply is not
					// parsed.
					if (loginJson.contains("true")) {
						String userInfo = DcUtil.getUserInfo(getSchoolTermParameterMap);
						// An empty reply leaves userInfos as it was, either the initial blank User
						// or the result of an earlier attempt.
						if (userInfo.length() != 0) {
							userInfos = JsonUtil.json2JavaPojo(userInfo, User.class);
						}
						// For a parent account, the linked student is fetched by parentId, and the
						// user's id is swapped for the student's id, so the user saved on success
						// carries the student's id.
						if (Constants.USER_PARENT.equals(userInfos.getType())) {
							getSchoolTermParameterMap.put("parentId", new ParameterValue(userInfos.getId()));
							String studentinfo = DcUtil.getStudentJsonWithParent(getSchoolTermParameterMap);
							if (studentinfo.length() != 0) {
								studentInfos = JsonUtil.json2JavaPojo(studentinfo, Student.class);
								userInfos.setId(studentInfos.getId());
							}
						}
					}
					// View work is handed to the handler after 5 ms; the same substring test
					// decides between saving the credentials and opening MainActivity, or showing
					// the error toast.
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							if (loginJson.contains("true")) {
								// 进入主页面
								ICApplication.getInstance().saveCurrentUser(userInfos);
								ICApplication.getInstance().saveLoginName(username);
								ICApplication.getInstance().savePassWord(password);
								startActivity(new Intent(context, MainActivity.class));
								// Finishing removes the login screen, so pressing back in
								// MainActivity does not return here.
								finish();
							} else
								ToastUtil.showMessage("账号或密码错误");
						}
					}, 5);
				} catch (IOException e) {
					e.printStackTrace();
					ToastUtil.showMessage("连接服务器失败");
				}
			}
		}, "正在登录").start();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Item id 0 is the value onOptionsItemSelected matches.
		menu.add(0, 0, 0, "配置服务器地址");
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		int id = menuItem.getItemId();
		if (id == 0) {
			showConfigDcAddress();
		}
		return true;
	}

	/**
	 * 判断当前网络是否为DC服务器
	 */
	public void showCheck() {
		ip = ICApplication.getInstance().getAddress();
		// An empty saved address is replaced by the default and saved, so later reads return the
		// default.
		if (ip.length() == 0) {
			ICApplication.getInstance().saveAddress(Constants.SERVER_ADDRESS_DEFULT);
			ip = Constants.SERVER_ADDRESS_DEFULT;
		}
		new ProgressThreadWrap(this, new RunnableWrap() {
			@Override
			public void run() {
				try {
					String schoolInfoJson = DcUtil.getSchoolInfoStr(ip);
					System.out.println(schoolInfoJson);
					// A reply without "school" counts as the wrong server: schoolInfos keeps its
					// old contents and a warning is posted.
					if (schoolInfoJson.contains("school")) {
						schoolInfos = JsonUtil.json2List(schoolInfoJson, SchoolInfo.class);
					} else
						HandlerUtil.postMessage(LoginActivity.this, handler, "网络异常,无法登录");
					handler.post(new Runnable() {

						@Override
						public void run() {
							// Guards ShowSchoolInfo, which reads index 0.
							if (schoolInfos.size() != 0)
								ShowSchoolInfo();
						}
					});
				} catch (IOException e) {
					e.printStackTrace();
					HandlerUtil.postMessage(LoginActivity.this, handler, "验证错误，请配置服务器地址");
					// A failed connection opens the address dialog so another server can be
					// entered.
					handler.post(LoginActivity.this::showConfigDcAddress);
				}
			}
		}).start();
	}

	public void ShowSchoolInfo() {
		// Every caller first checks that schoolInfos is not empty.
		schoolNameTV.setText(schoolInfos.get(0).getSchool());
	}

	/**
	 * 配置DC服务器地址
	 */
	private void showConfigDcAddress() {
		// 创建Dialog
		final View view = LayoutInflater.from(LoginActivity.this).inflate(R.layout.config_dcaddress_dialog, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
		builder.setView(view);

		String server = ICApplication.getInstance().getAddress();
		// Prefills only when an address is saved; otherwise the layout's own text stays.
		if (!server.equals("")) {
			((TextView) view.findViewById(R.id.dcAddressText)).setText(server);
		}
		final AlertDialog ad = builder.create();
		ad.setTitle("配置服务器地址");
		ad.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				final String address = ((TextView) view.findViewById(R.id.dcAddressText)).getText().toString();
				// The address is saved before it is tested, so it stays saved even if the test
				// below fails.
				ICApplication.getInstance().saveAddress(address);
				new ProgressThreadWrap(LoginActivity.this, new RunnableWrap() {
					@Override
					public void run() {
						try {
							// 测试地址是否正确
							String schoolInfoJson = DcUtil.getSchoolInfoStr(address);
							// Unlike showCheck, the reply is parsed directly, with no check for
							// "school".
							schoolInfos = JsonUtil.json2List(schoolInfoJson, SchoolInfo.class);
							handler.post(new Runnable() {
								@Override
								public void run() {
									if (schoolInfos.size() != 0)
										ShowSchoolInfo();
								}
							});
						} catch (IOException e) {
							e.printStackTrace();
							// On failure the dialog opens again, so the user can correct the
							// address.
							handler.post(LoginActivity.this::showConfigDcAddress);
							HandlerUtil.postMessage(LoginActivity.this, handler, "验证错误，请检查地址是否正确");
						}
					}

				}).start();
			}
		});
		ad.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// 不进行操作
			}
		});
		ad.show();
	}

}
