/*
 * Registration form with a phone number, a company choice and a register button, driven by result
 * codes passed to handleMenuCode. onCreate wires the views and disables the button while
 * AppConfig's countdown is between 1 and 60 seconds. It either fixes the company from string
 * resources or lets the user pick one, and the pick arrives in onActivityResult under request 100.
 * Each handled code shows a toast built by makeToast from a freshly inflated layout and may post a
 * delayed runnable on the phone input. The static helpers let listener classes act on this
 * activity's phone field.
 */
package com.lorsaren.system;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.auth.login.AppConfig;
import com.brilaria.config.CompanyRepository;
import com.zscfandroid_donghangqihuo.R;
import com.lorsaren.AbstractActivity;

public class JQuoteSendMessage extends AbstractActivity
{
  EditText phoneInput = null;
  TextView companyText = null;
  TextView tipsText = null;
  Button registerButton = null;
  private ImageView companyImage = null;
  ImageView correctFormImage=null;
  Toast toast;
  CompanyRepository messageHelper = null;
  private String company = "";
  private String place = "";
  String companyId = "";

  private LinearLayout chooseCompanyLayout;

  /**
   * Builds a toast with the given custom view, placed at the bottom and raised by 150 pixels;
   * duration 0 is Toast.LENGTH_SHORT.
   */
  private Toast makeToast(View imgView)
  {
    Toast localToast = new Toast(this);
    localToast.setGravity(Gravity.BOTTOM, 0, 150);
    localToast.setDuration(0);
    localToast.setView(imgView);
    return localToast;
  } 

  // hides the soft keyboard of the phone input
  static void hideSoftInput(JQuoteSendMessage message)
  {
    ((InputMethodManager) message.getSystemService("input_method"))
        .hideSoftInputFromWindow(message.phoneInput.getWindowToken(), 0);
  }

  // passes a non-empty phone number back to the calling activity
  static void putPhoneResult(JQuoteSendMessage message)
  {
    // Reuses the intent that started this activity as the result carrier and adds the extra to it;
    // -1 is RESULT_OK. An empty phone text sets no result.
    Intent intent = message.getIntent();
    if (intent == null)
    {
      intent = new Intent();
    }
    String phoneNumber = message.phoneInput.getText().toString();
    if (!phoneNumber.equals(""))
    {
      intent.putExtra("userPhoneNum", phoneNumber);
      message.setResult(-1, intent);
    }
  }
  
  @Override
  public final void handleMenuCode(int menuCode)
  {
    super.handleMenuCode(menuCode);
    
    // A new toast layout is inflated on every call, even for codes that show no toast.
    View toastRoot = getLayoutInflater().inflate(R.layout.layout_custom_toast, null);
    TextView register_success=(TextView) toastRoot.findViewById(R.id.register_success);
    
    switch (menuCode)
    {
    // Code 64 shows the failure text with the text view's drawables cleared, then runs the form
    // reset 800 ms later.
    case 64:
    	register_success.setText("注册失败，请重试");
    	register_success.setCompoundDrawables(null, null, null, null);
        toast = makeToast(toastRoot);
        toast.show();
        phoneInput.postDelayed(new SendMessageResetRunnable(this), 800L);
        break;
    case 1560:
        // Prefixes the countdown hint with pendingType, a field inherited from the base class.
        tipsText.setText(String.valueOf(pendingType) + getText(R.string.countDownHint));
        break;
      case 1561:
        // Code 1561 ends the countdown: the button is usable again and the hint is cleared.
        registerButton.setEnabled(true);
        tipsText.setText("");
        break;
      // 1121 shows the server's success text in pendingTitle and runs the exit step 3 s later.
      case 1121:
        register_success.setText(pendingTitle);
        toast = makeToast(toastRoot);
        toast.show();
        phoneInput.postDelayed(new ExitRunnable(this), 3000L);
        break;
    // 37: the server's reply text in pendingTitle; the form is reset for another try after 800 ms.
    case 37:
    	register_success.setText(pendingTitle);
    	register_success.setCompoundDrawables(null, null, null, null);
        toast = makeToast(toastRoot);
        toast.show();
        phoneInput.postDelayed(new SendMessageResetDuplicateRunnable(this), 800L);
      break;
    default:
      break;
    }
  }

  protected void onActivityResult(int requestCode, int resultCode, Intent intent)
  {
    super.onActivityResult(requestCode, resultCode, intent);
    // Only a RESULT_OK (-1) reply to request 100 is read; a null extras bundle keeps the previous
    // choice.
    if ((requestCode == 100) && (resultCode == -1))
    {
      Bundle localBundle = intent.getExtras();
      if (localBundle != null)
      {
        this.companyId = localBundle.getString("id");
        this.company = localBundle.getString("company");
        this.place = localBundle.getString("place");
        this.companyText.setText(this.company);
        this.companyText.setTextColor(getResources().getColor(R.color.lightGrayText));
        Log.i("JQuoteSendMessage", this.place + "·" + this.company);
      }
    }
  }
  
  /**
   * Created when the activity is constructed, with this activity as argument; onCreate attaches it
   * to the company row.
   */
  View.OnClickListener chooseCompanyListener = new OpenRegisterClickListener(JQuoteSendMessage.this);

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Feature 1 is Window.FEATURE_NO_TITLE, which must be requested before setContentView.
    requestWindowFeature(1);
    setContentView(R.layout.layout_new_register);
    ImageButton btnBack = (ImageButton) findViewById(R.id.btnBack);
    btnBack.setOnClickListener(new FinishClickListener(this));
    this.phoneInput = ((EditText)findViewById(R.id.register_your_phone_id));
    this.companyText = ((TextView)findViewById(R.id.register_your_company_id));
    this.tipsText = ((TextView)findViewById(R.id.register_button_tips));
    this.companyImage = ((ImageView)findViewById(R.id.register_your_company_img));
    this.registerButton = ((Button)findViewById(R.id.register_button_id));
    this.correctFormImage=((ImageView)findViewById(R.id.ivCorrectForm));
    this.chooseCompanyLayout = (LinearLayout)this.findViewById(R.id.layoutChooseCom);
    int countDownTime = AppConfig.getInstance().getCountDownSeconds();
    // For example, 45 disables the button and shows "45" plus the hint; 0, a negative value or 61
    // leaves the button enabled with no hint.
    if ((countDownTime > 60) || (countDownTime <= 0))
      this.registerButton.setEnabled(true);
    else {
      this.registerButton.setEnabled(false);
      tipsText.setText(countDownTime + getText(R.string.countDownHint).toString());
    }
    // Any value other than "1" fixes id, company and place from string resources, hides the
    // company image and disables the row. The click listener is still set on that row below.
    if (!getString(R.string.specialcustom).toString().equals("1")){
      companyId = getString(R.string.specialId).toString();
      this.company = getString(R.string.specialcompany).toString();
      this.place = getString(R.string.specialplace).toString();
      this.companyImage.setVisibility(View.GONE);
      this.companyText.setText(this.company);
      this.companyText.setTextColor(getResources().getColor(R.color.lightGrayText));
      this.chooseCompanyLayout.setEnabled(false);
    }
    
    this.chooseCompanyLayout.setOnClickListener(this.chooseCompanyListener);
    this.registerButton.setOnClickListener(new SubmitClickListener(JQuoteSendMessage.this));
    this.phoneInput.addTextChangedListener(new PhoneTextWatcher(JQuoteSendMessage.this));
    // Obtained last, after all views and listeners are set.
    this.messageHelper = CompanyRepository.getOrCreate(this);
  }
}
