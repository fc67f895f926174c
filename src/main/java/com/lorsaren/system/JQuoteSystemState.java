/*
 * Builds one text block describing the connection setup: login method, authentication addresses
 * from GlobalConfig.messageQueue, quote addresses from the session's series, trade addresses from
 * AppConfig's server list, the account and the user's organization. In each address group the
 * entry matching the current connection gets a star and the others are indented. handleMenuCode
 * reacts only to code 80, and both buttons hand this activity to listener classes.
 */
package com.lorsaren.system;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.auth.login.AppConfig;
import com.game.net.records.QuoteServer;
import com.brilaria.config.CompanyInfo;
import com.brilaria.config.DialogHelper;
import com.brilaria.config.GlobalConfig;
import com.brilaria.config.TradeServerInfo;
import com.zscfandroid_donghangqihuo.R;
import com.lorsaren.ActivityInterface;

import java.util.ArrayList;

public class JQuoteSystemState extends ActivityInterface
{
  @Override
  public final void handleMenuCode(int stateCode)
  {
    super.handleMenuCode(stateCode);
    switch (stateCode){
      case 80:
        // Code 80 shows the kicked dialog unless deferUntilReadyWithCode returns true.
        if (!deferUntilReadyWithCode(stateCode))
        {
          DialogHelper.showKickedDialog(JQuoteSystemState.this);
        }
       break;
    }
  }

  
  
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.layout_quotesystemstate);
    GlobalConfig.selectedIndex=17;
    setTitle("系统信息");
    AppConfig appConfig = AppConfig.getInstance();
    String serverAddress="";
    String serversAddress="";
    String frontAddress="";
    boolean isPushUsed=false;
    
    // A star marks the trade server last logged in to, and only while trade is logged in.
    if (appConfig.serverList != null){
      // Reached only with a non-null serverList; otherwise the trade section stays empty.
      isPushUsed=GlobalConfig.isPushEnabled;
      StringBuffer tradeAddress = new StringBuffer();
      for (int i =0, length=appConfig.serverList.size(); i < length; i++)
      {
        tradeAddress.append("\n");
        // A server gets the star only when its name equals the trade client's connection name and
        // GlobalConfig.isPushEnabled is true; every other server gets a tab.
        if ((GlobalConfig.getTradeClient().connectionConfig.name.equals(((TradeServerInfo) appConfig.serverList.get(i)).name))&&(isPushUsed))
        {
          tradeAddress.append("★");
        }else{
          tradeAddress.append("\t");
        }
        tradeAddress.append(((TradeServerInfo) appConfig.serverList.get(i)).name + " : ");
        tradeAddress.append("\n\t\t");
        tradeAddress.append(((TradeServerInfo) appConfig.serverList.get(i)).getServerIp() + ":" + ((TradeServerInfo) appConfig.serverList.get(i)).getServerPort());
      }
      serversAddress=tradeAddress.toString();
    }
    StringBuffer system_status = new StringBuffer();
    system_status.append("登录方式：");
    system_status.append("NET或WIFI").append("\n");
    system_status.append("认证地址：\n");
    ArrayList localArrayList = GlobalConfig.messageQueue;
    StringBuilder frontAddressBuilder = new StringBuilder();
    // messageQueue is read as a list of CompanyInfo. An entry is starred only when its place
    // equals GlobalConfig.serverName and its company name equals GlobalConfig.serverAddress.
    for (CompanyInfo localCi : (ArrayList<CompanyInfo>) localArrayList)
    {
      if ((!localCi.getPlace().equals(GlobalConfig.serverName))||(!localCi.getCompanyName().equals(GlobalConfig.serverAddress)))
      {
    	  frontAddressBuilder.append("\t\t");
      }
      else
      {
        frontAddressBuilder.append("★\t");
      }
      frontAddressBuilder.append(localCi.getTitle());
      frontAddressBuilder.append("\n\t\t").append(localCi.getPlace()).append("\n");
    }
    frontAddress=frontAddressBuilder.toString();
    system_status.append(frontAddress);
    system_status.append("行情地址：\n");

    StringBuilder serverAddressBuilder = new StringBuilder();
    // The series comes from the live session, so the session helper's channel and session must
    // exist when onCreate runs.
    QuoteServer[] arrayOfQuoteServer = getSessionHelper().getChannel().getSession().getSeries();
    for(QuoteServer quoteServer:arrayOfQuoteServer){
      // Only the quote servers (TY QT) of the server list are listed here.
      if (!"QT".equalsIgnoreCase(quoteServer.type))
        continue;
      // A quote server is starred only when its ip equals GlobalConfig.serverStatus and its port
      // equals GlobalConfig.tradePort, both compared with equals.
      if ((!quoteServer.ip.equals(GlobalConfig.serverStatus))
          ||(!quoteServer.port.equals(GlobalConfig.tradePort)))
      {
    	  serverAddressBuilder.append("\t\t");
      }else{
        serverAddressBuilder.append("★\t");
      }
      serverAddressBuilder.append(quoteServer.name).append("\n\t\t");
      serverAddressBuilder.append(quoteServer.ip).append("\n");
    }
    serverAddress=serverAddressBuilder.toString();
    system_status.append(serverAddress);
    // Each trade entry begins with its own newline, so the entries start on the line after this
    // label.
    system_status.append("交易地址：");
    system_status.append(serversAddress).append("\n");
    system_status.append("用户名：");
    system_status.append(appConfig.account).append("\n");
    system_status.append("所属机构：");
    // The organization is read from the same session's user info.
    system_status.append(getSessionHelper().getChannel().getSession().getUserInfo().organization).append("\n");
    ((TextView)findViewById(R.id.txtSystemState)).setText(system_status.toString());
    ((Button)findViewById(R.id.btngoupok)).setOnClickListener(new SystemStateGprsClickListener(this));
    ((Button)findViewById(R.id.btngoupback)).setOnClickListener(new SystemStateFinishClickListener(this));
    }
  protected void onRestart()
  {
    super.onRestart();
  }
  

    }
