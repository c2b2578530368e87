/*
 * Builds the loading dialog and the login dialog used by the login flow. The six-argument
 * constructor stores the context, handler, app, progress dialog and saved credentials that
 * sureDialog reads; the no-argument form leaves them null, so only getLoginDialog can be used with
 * it. On confirm, sureDialog checks the name, then the password, saves both into app, shows the
 * progress dialog and starts a SoapRequestThreadPerson on a new thread.
 */
package com.sollavan.zt.popup;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.sollavan.zt.R;
import com.sollavan.zt.tools.webservice.SoapRequestThreadPerson;
import com.sollavan.zt.vo.base.BaseParam;
import com.sollavan.zt.vo.base.MyApplication;

import java.util.ArrayList;

/**
 * 功能：进度提示框和登录框
 */
public class GetDialog {
	private Context context;
	private Handler handler;
	private MyApplication app;
	private ProgressDialog progressDialog;
	private String username;
	private String password;

	public GetDialog() {
	}

	/**
	 * 登录框用：登录请求的结果以 BaseParam.PER_LOGIN 发给 handler，由调用者的 handler 继续处理
	 */
	public GetDialog(Context context, Handler handler, MyApplication app,
			ProgressDialog progressDialog, String username, String password) {
		this.context = context;
		this.handler = handler;
		this.app = app;
		this.progressDialog = progressDialog;
		this.username = username;
		this.password = password;
	}

	/**
	 * 新建一个还没有显示的进度提示框，由调用者显示和关闭
	 */
	public ProgressDialog getLoginDialog(Context context) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(context.getString(R.string.loading));
		return dialog;
	}

	/**
	 * 显示登录框，填入保存的账号和密码；确定后发送登录请求
	 */
	public void sureDialog() {
		View vi = LayoutInflater.from(context).inflate(R.layout.dialog_login, null);
		final EditText et_username = (EditText) vi.findViewById(R.id.myzt_login_username);
		final EditText et_password = (EditText) vi.findViewById(R.id.myzt_login_password);
		et_username.setText(username);
		et_password.setText(password);
		new AlertDialog.Builder(context)
				.setTitle("登录")
				.setView(vi)
				.setPositiveButton("登录", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						String name = et_username.getText().toString();
						String pwd = et_password.getText().toString();
						// The name is checked before the password, so when both are empty only the
						// username toast shows; the dialog still closes after the click, as an
						// AlertDialog button does by default.
						if (name.equals("")) {
							Toast.makeText(context, R.string.usernam_null, Toast.LENGTH_SHORT).show();
						} else if (pwd.equals("")) {
							Toast.makeText(context, R.string.pwd_null, Toast.LENGTH_SHORT).show();
						} else {
							// The credentials go into app before the request is sent, so they stay
							// there whatever the request returns.
							app.setUserName(name);
							app.setPassword(pwd);
							// param and value are parallel lists: the name at index i goes with
							// the value at index i, here account and then pwd.
							ArrayList<String> param = new ArrayList<String>();
							ArrayList<String> value = new ArrayList<String>();
							param.add("account");
							value.add(name);
							param.add("pwd");
							value.add(pwd);
							// It is shown before the thread starts so that it is already up while
							// the request runs; nothing in this class closes it.
							progressDialog.show();
							SoapRequestThreadPerson thread = new SoapRequestThreadPerson(
									BaseParam.PER_LOGIN, BaseParam.PER_LOGIN, handler,
									param, value);
							new Thread(thread).start();
						}
					}
				})
				.setNegativeButton("取消", null)
				.create().show();
	}
}
