/*
 * Runs a futures trading session as one shared object. Each request method fills the reused
 * PacketUtil with a request code, the session id and its fields in key order. sendRequest then
 * hands the packet to the TradeConnection, and onDataReceived routes each reply to a handler by
 * the packet id in its field 2. Login is staged: login sends 200, handleLoginResponse answers with
 * 202, and the 202 reply fills the per-account exchange arrays that updateDefaultExchange later
 * uses to pick exchangeType for orders. Query methods set headers and build the CellGrid before
 * sending, and their handlers parse the reply into rows (and detailRows for cancelable orders) and
 * draw it through renderTable. The shared reader keeps the last parsed reply, so selectOrder,
 * findHoldings and updateHoldQuantity read whichever reply arrived last, and handlers that need a
 * view block in waitForResponse until notifyWaiters signals the lock.
 */
package com.dialog.socket;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;

import app.log.Log2;
import com.game.net.records.ContractInfo;
import app.util.CommonUtils;
import com.grid.CellGrid;
import com.grid.packet.FieldParser;
import com.grid.packet.PacketUtil;
import com.grid.packet.ResponseData;
import com.grid.packet.SessionInfo;
import com.auth.login.AppConfig;
import com.game.net.records.FuturesNowData;
import com.game.net.records.Quote;
import com.brilaria.config.GlobalConfig;
import com.lorsaren.codequery.DisplayConfig;
import com.lorsaren.codequery.Notifier;
import com.lorsaren.codequery.QueryConfig;
import com.lorsaren.trade.JTradeTransferring;
import com.lorsaren.trade.ListViewTable;
import com.lorsaren.trade.QueryTranTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

public final class TradeManager {

    /**
     * Copied into PacketUtil.token by login before the 200 packet is built.
     */
    public static String userAccount;
    /**
     * Created eagerly, so the TradeConnection made in the constructor exists before any caller
     * reaches getInstance.
     */
    private static final TradeManager instance = new TradeManager();
    /**
     * Goes into every packet. While it is "0", sendRequest refuses every request code except
     * "200". handleLoginResponse replaces it with the serial text in front of the first separator
     * of the reply whose result code is 200.
     */
    public static String sessionId = "0"; /* Session ID */

    /**
     * One builder is reused for every packet. Each request method calls buildPacket first and then
     * appends values in exactly the order of its key array, so adding a key means adding its
     * appendField at the matching position.
     */
    private PacketUtil request = new PacketUtil();
    private SessionInfo session = new SessionInfo();
    /**
     * Shared by reader and by every ResponseData created in parseResponse(String).
     */
    private FieldParser fieldParser = new FieldParser();
    /**
     * Receives the raw text of each reply in onDataReceived.
     */
    private FieldParser logBuffer = new FieldParser();
    /**
     * Holds the most recently parsed reply. Handlers parse into it, and selectOrder, findHoldings,
     * findWithdrawals and getConditionOrders later read its rows by index, so they only match the
     * table while that reply is still the last one parsed.
     */
    private ResponseData reader = new ResponseData(fieldParser);
    
    /**
     * Code of the request being built. sendRequest checks it, so each request method sets it
     * before sending.
     */
    public String requestCode = ""; /* operation request type */
    /**
     * The code that was current when sendHeartbeat switched to "99". The 99 reply shows the
     * reconnect hint only when this is not "99".
     */
    public String lastRequestCode = "";
    
    /**
     * Number of exchange accounts in the 202 login reply. It bounds the loops over the three
     * parallel arrays below, here and in updateDefaultExchange.
     */
    private int dataCount = 0;
    /**
     * Parallel arrays indexed by login account row: accountType, seatNo and holderId (stored as
     * "0" when absent). They stay null until a 202 reply arrives, yet handlePositionResponse and
     * updateDefaultExchange read them.
     */
    private String[] exchangeNames = null;
    private String[] productNames = null;
    private String[] productFlags = null;
    
    /**
     * Sent as exchange_type with orders. It is set by updateDefaultExchange or from column 7 of a
     * selected position row, and emptied by resetFlags.
     */
    protected String exchangeType = "";   /* Exchange of the contract */

    /**
     * True only after updateDefaultExchange matched an account for exchange id "0".
     * updateHoldQuantity allows close-today (operationType 2) only while it is true.
     */
    private boolean isDefaultExchange = false;
    
    /**
     * Collects one line per cancel result in handleCancelableOrders. The whole text is shown once
     * the cancel queue is empty.
     */
    public StringBuffer messageBuffer = new StringBuffer();
    /**
     * Current contract. setContractInfo, setContractForOrder and setContractPrice overwrite it
     * with copyFrom, while the row selectors set only its code and prices.
     */
    public ContractInfo contract = new ContractInfo();
    public String contractId = ""; /* Trading contract code */
    /**
     * Overwritten with the selected holding volume only while AppConfig.current.fillCloseVolume is
     * on.
     */
    public String quantityText = "0";
    /**
     * Five entries built from the 504 reply: interest, enable_balance, the decimal sum of buy_bail
     * and sell_bail, income_balance and close_balance.
     */
    public String[] accountSummary = null;        /* The fund information */
    
    public CellGrid tradeTable = null;    /* Cell object with trade information */ 
    public int pageRows = 0;                                     /* Number of rows in current page  */  
    /**
     * Number of data rows in the last rendered reply, set by renderTable.
     */
    public int rowTotal = 0;
    /**
     * 1-based grid row that renderTable paints with the highlight fill and updateHoldQuantity
     * reads as rows[currentRow - 1]. handleCancelableOrders resets it to 1.
     */
    public int currentRow = 1;
    /**
     * Grid rows including the header row, pageCount + 1. createTradeTable2 also copies it into
     * pageRows.
     */
    public int visibleRows = 0;
    /**
     * Replaced in createTradeTable2 by tableHeight divided by visibleRows.
     */
    public int rowHeight = 25;                                  /* Row height  */  
    private int tableMarginX = 0; 
    private int columnWidth = 0;
    private int firstColumnWidth = 0;
    public int[] columnWidths;
    
    public boolean needsRedraw = false;
    public boolean isActive = true;
    public boolean isLoggedIn = false;
    public boolean hasPendingUpdate = false;
    
    /**
     * Column 6 of the selected position row: "1" when that position has a non-zero today volume,
     * else "0".
     */
    private String flag = "";       
    public String directionText = "";   /* Direction label of the selected row */
    /**
     * Sent in 301 orders only when eo_flag is "1" or "2", and reset to "0" after each 301 order.
     * selectPosition and selectOrder load it from the reply's sh_flag.
     */
    private String shFlag = "0";                   /* Speculation/hedge flag */
    public String volume;
    public String funcList;
    public String[] funcArray;    
    public int operationType = 0;       /* Open, Close, Close today */
    /** Set to 1 by the query table's 委托, 返回 and 查委托 (ListViewTable); not the open/close flag. */
    public int entryMode = 0;
    /**
     * Holds 0 or 1. directionText maps even values to "B" and odd ones to "S", so 0 sends B and 1
     * sends S. Selecting a 买入 holding sets 1, so closing it sells.
     */
    public int buySell = 0;
    
    /**
     * The last query or cancel packet that was built. Query methods and cancelOrder store it.
     */
    protected String lastRequest = null;   /* Last request packet */ 
    /**
     * Per-row fields of the cancelable orders reply, 14 columns in the field order of
     * handleCancelableOrders. cancelOrder reads columns 0, 3, 8 and 10.
     */
    public String[][] detailRows = null; 
    /**
     * Strings holding detailRows indexes, queued for cancelling. cancelFirstPending sends the
     * head, which is removed only when its 302 reply arrives.
     */
    public Vector cancelOrderIds = new Vector(); 
    /**
     * Set from reader.accountType when a position, order or trade reply returns result code 105.
     */
    protected String errorMessage = null;

    /* Table column headers of trading information */
    protected String[] headers = null;
    
    /* Rows of the current trade table */
    public String[][] rows = null;	
    
    public boolean enabled = true;
    /**
     * Monitor for waitForResponse and notifyWaiters. signalled is only read or changed while
     * holding it.
     */
    private Object lock = new Object();
    /** Set by notifyWaiters and consumed by waitForResponse, so a signal sent before the wait is kept. */
    private boolean signalled = false;
    
    /**
     * The connection created in the constructor with this manager. All packets leave through it.
     */
    public TradeConnection callback = null;
    /**
     * One row per bank from the 602 reply, in the order of the field list in
     * handleTransferBankResponse. transferFunds reads columns 1, 3 and 7. A reply with no rows
     * sets it back to null.
     */
    public String[][] transferBanks = null;
    /**
     * Chooses what follows a successful 602 reply: 1 shows message 34836, 0 queries the transfer
     * history, and any other value shows message 87. With 0, an error reply may first wait for a
     * JTradeTransferring instance.
     */
    public int transferMode = 0;
    /**
     * Kept from the last non-null setAccountInfo call. login reads entries 0 to 3, so
     * setAccountInfo must run first.
     */
    private String[] loginParams = null;
    
    /**
     * Set by setContract. When true, setContractInfo recomputes the close volume through
     * updateHoldQuantity and onRequestDone shows message 559108.
     */
    private boolean priceChanged = false;
    private ArrayList cache = null;

    /**
     * showOrderConfirmDialog shows nothing while this is true. selectOrder and
     * selectOrderForCancel clear it.
     */
    boolean firstLoad = true;
    /**
     * Row count of the reply being handled, taken from getResultFlag.
     */
    private int resultCount;
    
    public boolean refreshing = false;
    /**
     * Reset to 1 by each reply that onDataReceived accepts.
     */
    public int resultType = 1;

    /**
     * Order price: contract.sellPrice when buySell is 0, else contract.buyPrice. It is chosen when
     * a contract quote is applied.
     */
    private String price;
    /**
     * Separate parse of the last 302 or 508 reply received in cancel mode, returned by
     * getQueryResult.
     */
    private ResponseData queryResult;
    /**
     * Set by selectOrderForCancel and cleared by selectOrder. When set, setContractForOrder uses
     * operationType 0 instead of calling updateHoldQuantity.
     */
    private boolean isCancelTarget;
    public Quote quoteFetcher = new Quote();
    /**
     * Geometry defaults taken from QueryConfig and replaced by setTableDimension.
     * createTradeTable2 reads them when it builds the grid.
     */
    private int tableWidth = QueryConfig.screenWidth;
    private int tableHeight = QueryConfig.screenHeight - QueryConfig.bottomBarHeight;
    private int headerHeight = QueryConfig.titleHeight;
    /**
     * createTradeTable2 divides the table width by this value to decide how many columns fit.
     * setTableDimension replaces it with its col argument.
     */
    private int exchangeIndex = QueryConfig.resolveCode("上海期货");
    /**
     * When set, 302, 508 and 503 replies are answered with messages instead of filling tables, and
     * error texts of order replies get the packet id appended. The stock and withdrawable queries
     * set it, and disableCancelMode clears it.
     */
    private boolean isCancelMode = false;
    /**
     * Data rows per page. Every paged request asks for this many records, and renderTable draws at
     * most this many.
     */
    private int pageCount = QueryConfig.codeRowCount;
    
    /**
     * Hands this manager to the connection it creates.
     */
    private TradeManager() {
        callback = new TradeConnection(this);
    }
    
    public static TradeManager getInstance() {
        return instance;
    }
    
    /**
     * Used when a reply carries errorCode -1: marks the session logged out, turns push back on,
     * shows the reply's error text and asks the connection to update.
     */
    private void handleLoginError() {
        Log.e("Upgrade", "======tradeErrorLogin======");
        isLoggedIn = false;
        GlobalConfig.isPushEnabled = true;
        Notifier.showMessageWithDuration(reader.errorInfo, 34852);
        if ( callback != null ) {
            callback.postUpdate();
        }
    }

    /**
     * Same steps as handleLoginError with a different message code. The settlement and bank-list
     * handlers use it.
     */
    private void handleTradeError() {
        isLoggedIn = false;
        GlobalConfig.isPushEnabled = true;
        Notifier.showMessageWithDuration(reader.errorInfo, 34837);
        if ( callback != null ) {
            callback.postUpdate();
        }
    }
    
    /**
     * Keeps contractId and contract.code in step and asks AppConfig to select the contract.
     * isPriceChanged decides whether the next setContractInfo recomputes the close volume.
     */
    private void setContract(String code, boolean isPriceChanged) {
    	contractId = code;
        contract.code = code;
        priceChanged = isPriceChanged;
        AppConfig.getInstance().selectContract(code, isPriceChanged);
    }
    
    /**
     * With null, the stored parameters are reused, so the first call must pass an array. Entries 0
     * and 1 go to connect, and entries 4 and 5 become GlobalConfig.userName and verifyCode and
     * also set the connection route. An array with fewer than six entries throws
     * ArrayIndexOutOfBoundsException.
     */
    public final void setAccountInfo(String[] params) {
        if ( params == null ) {
        	params = loginParams;
        } else {
        	loginParams = params;
        }

        GlobalConfig.userName = params[4];
        GlobalConfig.verifyCode = params[5];
        callback.postUpdate();
        callback.setRoute(GlobalConfig.userName, GlobalConfig.verifyCode);
        callback.connect(params[0], params[1]);
    }
    
    /**
     * Handles the replies of the staged login. sessionToken is the serial text in front of the
     * reply's first separator.
     */
    private void handleLoginResponse(String response, String sessionToken) {
        // Throughout this class, parseResponse returning true means the reply carries error info.
        if ( reader.parseResponse(response ) ) {
            Notifier.showMessageWithDuration(reader.errorInfo, 34840);
            if ( callback != null ) {
                callback.postUpdate();
            }
        } else {
            int resultCode = reader.getResultCode();
            // Result 200 means the account check passed. The first row gives the customer, the
            // account and the comma-separated function list, and the account list request 202 is
            // sent under the new session id.
            if ( resultCode == 200 ) {
                reader.loadAccountFields(0);
                session.setCustomerName(reader.clientName);
                session.setAccount(reader.account);
                funcList = reader.funcEnum;
                if(funcList != null){
                    // For example "301,701" gives {"301", "701"}; isConditionOrderEnabled looks
                    // for 701 in this array.
                    funcArray = funcList.split(",");
                    for(int i=0; i<funcArray.length; i++){
                        Log.e("func_enum",funcArray[i]);
                    }
                }

                // The session id must change before buildPacket, because sendRequest refuses
                // everything except 200 while it is "0".
                sessionId = sessionToken;
                request.setClientId("3002");
                String[] keys = new String[]{"account", "password"}; 
                requestCode = "202";
                request.buildPacket(sessionId, requestCode, keys);
                request.appendField(session.getAccount());
                request.appendField(session.getPassword());
                sendRequest(request.getPacket());
                
                Notifier.showMessageWithDuration("账号密码验证成功...", 34838);
            } else if ( resultCode == 100 ) { 
                Notifier.showMessageWithDuration("正在获取账号信息...", 34839);
            } else if ( resultCode == 202 ) {
                Notifier.showMessageWithDuration("正在获取账号信息...", 34839);	
                dataCount = reader.getResultFlag();
                session.accounts.removeAllElements();
                exchangeNames = null;
                exchangeNames = new String[dataCount];
                productNames = null;
                productNames = new String[dataCount];
                productFlags = null;
                productFlags = new String[dataCount];
                for ( int i = 0; i < dataCount; i++ ) {
                    reader.loadAccountFields(i);
                    exchangeNames[i] = reader.accountType;
                    productNames[i] = reader.seatNo;
                    if ( reader.holderId == null ) {
                        productFlags[i] = "0";
                    } else {
                        productFlags[i] = reader.holderId;
                    }
                    session.addAccount(reader.accountType, reader.account, productNames[i]);
                }
                // Only here does the session count as logged in, and operationType returns to
                // open.
                isLoggedIn = true;
                operationType = 0;

                // With tab 0 selected, the 204 request follows at once and
                // handleSettlementResponse shows its reply. Otherwise the update is left pending.
                if (GlobalConfig.selectedTabIndex == 0) {
                    String[] keys = new String[]{"account", "password"}; 
                    requestCode = "204";
                    request.buildPacket(sessionId, requestCode, keys);
                    request.appendField(session.getAccount());
                    request.appendField(session.getPassword());
                    sendRequest(request.getPacket());
                } else {
                    hasPendingUpdate = true;
                    Notifier.showMessageRes(34821);
                }
            } else {	
                // Any other result code refills the account list, here passing fundAccount as the
                // first value.
                int count = reader.getResultFlag();
                session.accounts.removeAllElements();
                for ( int i = 0; i < count; i++ ) {
                    reader.loadAccountFields(i);
                    session.addAccount(reader.fundAccount, reader.accountType, reader.seatNo);
                }
            }
        }
    }

    /**
     * Strips trailing zeros and then a bare trailing point, but only when a point follows at least
     * one character. "3520.500" gives "3520.5" and "3520.000" gives "3520", while "100" and ".50"
     * come back unchanged. A null argument throws NullPointerException.
     */
    private static String trimTrailingZeros(String text) {
        String str = text;
        if ( text.indexOf(".") > 0 ) {
            str = text.replaceAll("0+?$", "");//去掉多余的0
            str = str.replaceAll("[.]$", "");//如最后一位是.则去掉          
        }
        return str;
   }
    
    /**
     * Maps an even value to "B" and an odd one to "S". -1 gives "S" because -1 % 2 is -1.
     */
    private static String directionText(int bs) {
        String b_s = "B";
        
        if ( bs % 2 == 0 ) {
            b_s = "B";
        } else {
            b_s = "S";
        }
        return b_s;
    }
    
    /**
     * Without a session, unless the request is the 200 login, it shows message 87 and returns
     * false without sending. Otherwise it returns the result of connectTo.
     */
    private boolean sendRequest(String packet) {
        if ( !"200".equals(requestCode) && "0".equals(sessionId) ) {
            Notifier.showMessageRes(87);
            return false;
        } else {
            return callback.connectTo(packet );
        }
    }

    /**
     * Shows nothing while firstLoad is true. operationType 0 reads 开仓, 1 reads 平仓, and any other
     * value switches title and text to close-today. buySell 0 reads 买入 and anything else reads 卖出.
     * Both buttons get a listener built with this manager.
     */
    public final void showOrderConfirmDialog(Context context) {
        if ( !firstLoad ) {
            String title = "委托确认";
            StringBuffer buffer = new StringBuffer();
            String action;
            if ( operationType == 0 ) {
                action = "开仓";
            } else if ( operationType == 1 ) {
                action = "平仓";
            } else {
                title = "委托平今确认";
                action = "平今";
            }
            buffer.append("合约：").append(contract.code.trim()).append("\n");
            String direction = buySell == 0 ? "买入" : "卖出";
            String message = buffer.append("方向：").append(direction).append("  ").append(action).append("\n")
                    .append("数量：").append(volume).append("\n").append("价格：").append(price)
                    .append("\n").append("确认吗？").toString();
            new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                    .setPositiveButton("确定", new RetryClickListener(this))
                    .setNegativeButton("取消", new CancelClickListener(this)).create().show();
        }
    }
    
    /**
     * Headers are set before createTradeTable2 because the grid takes its column count from them.
     * requestFlag is sent as the page field, and the 502 reply is drawn only while the open list
     * has table type 3.
     */
    public final void queryTradeList(int requestFlag) {
        String[] keys = new String[]{"account", "request_num", "start_date", "end_date", "password", "page"};	
        headers = new String[]{"合约", "方向 ", "成交价", "数量", "委托号", "时间"};
        createTradeTable2();
        requestCode = "502";
        request.buildPacket(sessionId, requestCode, keys);
        request.appendField(session.getAccount());
        request.appendField(String.valueOf(pageCount));
        request.appendField("");
        request.appendField("");
        request.appendField(session.getPassword());
        request.appendField(String.valueOf(requestFlag));
        lastRequest = request.getPacket();
        sendRequest(lastRequest);
    }
    
    /**
     * Shows the settlement text of a 204 reply, with the settlement_text of each row followed by a
     * newline. clearTable runs first, so headers and rows are gone afterwards and the next query
     * must set its own headers.
     */
    private void handleSettlementResponse(String res) {
        res += '\001';
        if ( !reader.parseResponse(res) ) {
            resultCount = reader.getResultFlag();
            clearTable();
            
            String[] fields = new String[]{"position_str", "settlement_text"};
            StringBuffer msg = new StringBuffer();
            for ( int i = 0; i < resultCount; i++ ) {
                msg.append(reader.getFieldValue(fields[1], i));
                msg.append("\n");
            }
            hasPendingUpdate = true;
            Notifier.showMessageWithDuration(msg.toString(), 34822);
        } else {
            // errorCode -1 ends the session through handleTradeError; other errors are only shown.
            if ( reader.errorCode == -1 ) {
                handleTradeError();
            } else {
                Notifier.showMessageWithDuration(reader.errorInfo, 34841);
            }
        }
    }

    /**
     * A null argument becomes the empty string, so callers can call trim and equals on the result.
     */
    private static String formatTwoDecimals(String text) {
    	if(text == null) {
    		text = "";
    	} else if ( text.indexOf(".") > 0 ) {
            int index = text.indexOf(".") + 3;
            text.substring(0, index > text.length() - 1 ? text.length() - 1 : index);
        }
        return text;
    }
    
    /**
     * Fills the grid from rows: type 1 is positions, 2 the order list, 3 trades and 4 cancelable
     * orders. Grid row 0 holds the headers, so grid row m shows rows[m - 1], and at most pageCount
     * rows are drawn. Type 0 or null rows only wakes waiters and asks for a redraw.
     */
    public final void renderTable(int type) {
        if (type == 0 || rows == null) {
            notifyWaiters();
            this.needsRedraw = true;
            Notifier.showMessageRes(87);
            Notifier.showMessageRes(6);
        } else {
            // The grid may not exist yet when a reply arrives before any query built it.
            if (this.tradeTable == null) 
                createTradeTable2();
            switch (type) {
            case 1: {
                int i = 0;
                if (rows != null) {
                    i = rows.length;
                }
                // A page with fewer rows than pageRows - 1 (pageCount) gets a fresh grid, so cells
                // of a longer earlier page do not stay on screen. For example, 4 rows with
                // pageCount 10 rebuilds the grid.
                if (i < (this.pageRows - 1)) {
                    createTradeTable2();
                }
                this.rowTotal = i;
                for (int m = 1; m < i + 1 && m <= pageCount; m++) {
                    String[] row = rows[m - 1];
                    // Position rows have nine columns but only seven are drawn. Grid columns 0 to
                    // 2 come from rows columns 0 to 2, column 3 shows "-" until updateProfitColors
                    // writes the profit, and columns 4 to 6 come from rows columns 3 to 5. The
                    // flag and exchange columns stay hidden.
                    for (int j = 0; j < 7; j++) {
                        tradeTable.cells[m][j].style.setFillColor(Color.BLACK);
                        // The highlight fill of currentRow is painted again on each pass, after
                        // row m got its black fill, so the selected row keeps its color when m
                        // equals currentRow.
                        tradeTable.cells[currentRow][j].style.setFillColor(-12500671);
                        tradeTable.cells[m][j].style.setTextColor(-7);
                        switch (j) {
                        case 0:
                            tradeTable.cells[m][j].style.setText(row[j]);
                            tradeTable.cells[m][j].style.markFixed();
                            break;
                        case 1:
                            tradeTable.cells[m][j].style.setText(row[j]);
                            break;
                        case 2:
                            tradeTable.cells[m][j].style.setText(row[j]);
                            break;
                        case 3:
                            tradeTable.cells[m][j].style.setText("-");
                            break;
                        case 4:
                            // Red for a 买入 direction, green for anything else.
                            if (row[(j - 1)].equals("买入")){
                                tradeTable.cells[m][j].style.setTextColor(Color.RED);
                            }else{
                                tradeTable.cells[m][j].style.setTextColor(Color.GREEN);
                            }
                            tradeTable.cells[m][j].style.setText(row[(j - 1)]);
                            break;
                        case 5:
                            tradeTable.cells[m][j].style.setText(row[(j - 1)]);
                            break;
                        case 6:
                            tradeTable.cells[m][j].style.setText(row[(j - 1)]);
                            break;
                        default:
                            break;
                        }
                    }
                }
                break;
            }
            case 2: {
                int i = 0;
                int m = 7;
                if (rows != null) {
                    i = rows.length;
                    // The column count comes from the first row. rows is non-null here because the
                    // null case took the first branch.
                    m = rows[0].length;
                }
                if (i < (this.pageRows - 1)) {
                    createTradeTable2();
                }
                this.rowTotal = i;
                for (int r = 1; r < i + 1; r++) {
                    String[] row = rows[r - 1];
                    for (int j1 = 0; j1 < m && r <= pageCount; j1++) {
                        tradeTable.cells[r][j1].style.setFillColor(Color.BLACK);
                        tradeTable.cells[currentRow][j1].style.setFillColor(-12500671);
                        tradeTable.cells[r][j1].style.setTextColor(-7);
                        switch (j1) {
                        case 0:
                            tradeTable.cells[r][j1].style.setText(row[j1]);
                            tradeTable.cells[r][j1].style.markFixed();
                            break;
                        case 1:
                            // The first character picks the color: 买 gives red and 卖 gives green.
                            // A text of one character or less keeps the default color.
                            String str = row[j1];
                            String half = "";
                            if (str.length() > 1) {
                                half = str.substring(0, 1);
                            }
                            if (half.equals("买")) {
                                tradeTable.cells[r][j1].style.setTextColor(Color.RED);
                            } else if (half.equals("卖")) {
                                tradeTable.cells[r][j1].style.setTextColor(Color.GREEN);
                            }
                            tradeTable.cells[r][j1].style.setText(row[j1]);
                            break;
                        case 2:
                            tradeTable.cells[r][j1].style.setText(row[j1]);
                            break;
                        case 3:
                            tradeTable.cells[r][j1].style.setText(row[j1]);
                            break;
                        case 4:
                            tradeTable.cells[r][j1].style.setText(row[j1]);
                        case 5:
                            tradeTable.cells[r][j1].style.setText(row[j1]);
                            break;
                        case 6:
                            tradeTable.cells[r][j1].style.setText(row[j1]);
                            break;
                        default:
                            break;
                        }
                    }
                }
                break;
            }
            case 3: {
                int i = 0;
                if (rows != null) {
                    i = rows.length;
                }
                if (i < (this.pageRows - 1)) {
                    createTradeTable2();
                }
                this.rowTotal = i;
                for (int r = 1; r < i + 1 && r <= pageCount; r++) {
                    String[] row = rows[r - 1];
                    // Trade rows have six columns.
                    for (int j1 = 0; j1 < 6; j1++) {
                        tradeTable.cells[r][j1].style.setFillColor(Color.BLACK);
                        tradeTable.cells[currentRow][j1].style.setFillColor(-12500671);
                        tradeTable.cells[r][j1].style.setTextColor(-7);
                        switch (j1) {
                        case 0:
                            tradeTable.cells[r][j1].style.setText(row[j1]);
                            tradeTable.cells[r][j1].style.markFixed();
                            break;
                        case 1:
                            String str = row[j1];
                            String half = "";
                            if (str.length() > 1) {
                                half = str.substring(0, 1);
                            }
                            if (half.equals("买")) {
                                tradeTable.cells[r][j1].style.setTextColor(Color.RED);
                            } else if (half.equals("卖")) {
                                tradeTable.cells[r][j1].style.setTextColor(Color.GREEN);
                            }
                            tradeTable.cells[r][j1].style.setText(row[j1]);
                            break;
                        case 2:
                            tradeTable.cells[r][j1].style.setText(row[j1]);
                            break;
                        case 3:
                            tradeTable.cells[r][j1].style.setText(row[j1]);
                            break;
                        case 4:
                            // Column 4 holds the entrust number, trimmed when present.
                            if (row[j1] != null) {
                                tradeTable.cells[r][j1].style.setText(row[j1].trim());
                            }
                            break;
                        case 5:
                            tradeTable.cells[r][j1].style.setText(row[j1]);
                            break;
                        default:
                            break;
                        }
                    }
                }
                break;
            }
            case 4: {
                int i = 0;
                int i1;
                if (rows != null) {
                    i = rows.length;
                    // The column count comes from the first row. The row loop also stops when the
                    // grid has no more data rows.
                    i1 = rows[0].length;
                } else {
                    i1 = 6;
                    i = 0;
                }
                if (i < (this.pageRows - 1)) {
                    createTradeTable2();
                }
                this.rowTotal = i;
                for (int j1 = 1; j1 < i + 1 && j1 <= pageCount && this.tradeTable.cells.length > j1; j1++) {
                    String[] str = rows[(j1 - 1)];
                    for (int j = 0; j < i1; j++) {
                        tradeTable.cells[j1][j].style.setFillColor(Color.BLACK);
                        tradeTable.cells[currentRow][j].style.setFillColor(-12500671);
                        tradeTable.cells[j1][j].style.setTextColor(-7);
                        switch (j) {
                        case 0:
                            tradeTable.cells[j1][j].style.setText(str[j]);
                            // Column 0 carries a checkbox whose state comes from
                            // ListViewTable.instance.stopSuspendService() at the grid row index.
                            // Rows past the end of that list, or a missing or empty list, start
                            // unchecked.
                            tradeTable.cells[j1][j].style.setCheckbox(true);
                            tradeTable.cells[j1][j].style.setChecked(false);
                            if (ListViewTable.instance != null && ListViewTable.instance.stopSuspendService() != null && ListViewTable.instance.stopSuspendService().size() != 0) {
                                if (j1 < ListViewTable.instance.stopSuspendService().size()) {
                                  tradeTable.cells[j1][j].style.setChecked(((Boolean)ListViewTable.instance.stopSuspendService().get(j1)).booleanValue());
                                } else {
                                    tradeTable.cells[j1][j].style.setChecked(false);
                                }
                            }
                            tradeTable.cells[j1][j].style.markFixed();
                            break;
                        case 1:
                            String dataStr = str[j];
                            String half = "";
                            if (dataStr.length() > 1) {
                                half = dataStr.substring(0, 1);
                            }
                            if (half.equals("买")) {
                                tradeTable.cells[j1][j].style.setTextColor(Color.RED);
                            } else if (half.equals("卖")) {
                                tradeTable.cells[j1][j].style.setTextColor(Color.GREEN);
                            }
                            tradeTable.cells[j1][j].style.setText(str[j]);
                            break;
                        case 2:
                            tradeTable.cells[j1][j].style.setText(str[j]);
                            break;
                        case 3:
                            tradeTable.cells[j1][j].style.setText(str[j]);
                            break;
                        case 4:
                            tradeTable.cells[j1][j].style.setText(str[j]);
                            break;
                        case 5:
                            tradeTable.cells[j1][j].style.setText(str[j]);
                            break;
                        case 6:
                            tradeTable.cells[j1][j].style.setText(str[j]);
                            break;
                        default:
                            break;
                        }
                    }
                }
                break;
            }
            default:
                break;
            }
            this.needsRedraw = true;
            Notifier.showMessageRes(87);
            Notifier.showMessageRes(6);
        }
    }

    /**
     * Waits until notifyWaiters has set signalled, then consumes it. notifyAll wakes every waiter,
     * but the first one to get the lock clears the flag and the others loop back into wait, so
     * each signal releases one waiter. An interrupt ends the wait without consuming the signal,
     * and callers that loop on a null view call it again.
     */
    private void waitForResponse() {
        synchronized ( lock ) {
            try {
                while ( !signalled ) {
                    lock.wait();
                }
                signalled = false;
            } catch ( InterruptedException e ) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * "", "-" and null become 0. The equals calls are made on the constants, so the later null
     * test is reached without an exception. Other non-numeric text throws NumberFormatException,
     * which updateProfitColors catches.
     */
    private static float parseFloatSafe(String value) {
        float number = 0;
        if ("".equals(value) || "-".equals(value) || value == null)
            value = "0";
        number = Float.parseFloat(value);
        return number;
    }
    
    /**
     * row is a 1-based grid row, so rows[row - 1] is read, and row 0 (the header) throws. Columns
     * 0, 3, 6 and 7 are read, so rows must hold position rows. sh_flag is read from reader at the
     * same index, so the position reply must still be the last one parsed. Passing true to
     * setContract makes the next setContractInfo recompute the close volume.
     */
    public final void selectPosition(int row) {
        DisplayConfig.instance.showExtra = true;
        try {
            Thread.sleep(200L);
        } catch (Exception e) {
        }
        if (this.rows != null) {
            int index = row - 1;
            if (index < this.rows.length) {
                this.flag = this.rows[index][6];
                this.directionText = this.rows[index][3];
                this.shFlag = this.reader.getFieldValue("sh_flag", index);
                if (this.shFlag.equals("")) {
                    this.shFlag = "0";
                }
                this.contract.code = this.rows[index][0];          
                this.exchangeType = this.rows[index][7];
                this.isDefaultExchange = false;
                this.contract.buyPrice = "0";
                this.contract.sellPrice = "0";
                // A 买入 holding is closed by selling, so buySell becomes 1, which is sent as S.
                if (this.directionText.equals("买入")) {
                    this.buySell = 1;
                } else {
                    this.buySell = 0;
                }
                setContract(this.contract.code, true);
            }
        }
     }

    /**
     * Works on rows[currentRow - 1] and the reader's today-hold field for the holding's side at
     * that index. Without flag "1" and isDefaultExchange, it is a normal close (1) of the total in
     * column 1. With both, operationType is 2 only when the today hold is digits-only (else 1),
     * and the volume is column 2 unless that is "0" or not a valid number. Example: flag "1",
     * default exchange, buy_hold_today "3", column 2 "3" gives operationType 2 and volume "3".
     */
    private void updateHoldQuantity() {
        int row = currentRow - 1;
        String closeVol = "";
        if (buySell == 1) {
            closeVol = formatTwoDecimals(this.reader.getFieldValue("buy_hold_today", row)).trim();
        } else {
            closeVol = formatTwoDecimals(this.reader.getFieldValue("sell_hold_today", row)).trim();
        }
        if (!this.flag.equals("1") || !this.isDefaultExchange) {
            operationType = 1;
            if (this.rows != null) {
                if (AppConfig.current.fillCloseVolume) {
                    this.quantityText = this.rows[row][1];
                }
                this.volume = this.rows[row][1];
            }
        } else {
            if (!CommonUtils.isDigitsOnly(closeVol)) {
               operationType = 1;
            } else {
                operationType = 2;
            }
            if (this.rows != null) {
                boolean isFound = CommonUtils.isValidNumber(this.rows[row][2], false);
               if ((this.rows[row][2].equals("0")) || !isFound) {
                    if (AppConfig.current.fillCloseVolume) {
                        this.quantityText = this.rows[row][1];
                    }
                    this.volume = this.rows[row][1];
                } else {
                    if (AppConfig.current.fillCloseVolume) {
                        this.quantityText = this.rows[row][2];
                    }
                    this.volume = this.rows[row][2];
                }
           }
        }
    }

    /**
     * Contracts starting with cf, ro, sr, ta, ws, wt or if are upper-cased, so "cf405" becomes
     * "CF405". Other prefixes are sent as given, and a code shorter than two characters throws.
     * The reply to this 310 request shows the returned enable_amount.
     */
    public final void placeOrder(String contract, String price, int bs) {
    	String pireFix = contract.substring(0, 2);
    	if (pireFix.equals("cf") ||
    		pireFix.equals("ro") ||
    		pireFix.equals("sr") ||
    		pireFix.equals("ta") ||
    		pireFix.equals("ws") ||
    		pireFix.equals("wt") ||
    		pireFix.equals("if")) {
    		contract = contract.toUpperCase();
    	}
     	
        // Eight keys, followed by eight appended values in the same order.
        String[] keys = new String[]{"account", "password", "exchange_type", "stock_code", "entrust_bs", "entrust_price", "sh_flag", "seat_no",  };	
        requestCode = "310";
        request.buildPacket(sessionId, requestCode, keys);
        // A null exchange is sent as an empty string.
        if ( exchangeType == null ) {
        	exchangeType = "";
        }
        request.appendField(session.getAccount());
        request.appendField(session.getPassword());
        request.appendField(exchangeType);
        request.appendField(contract);
        request.appendField(directionText(bs));
        request.appendField(price);
        request.appendField("0");
        // Index 1 of the exchange account is the seat number. With exchangeType "" the lookup
        // depends on what SessionInfo returns for an empty key.
        request.appendField(session.getExchangeAccount(exchangeType)[1]);
        sendRequest(request.getPacket());
    }
    
    /**
     * Sends a 301 order. strEntrust_bs must parse as an integer and picks B (even) or S (odd).
     * strEo_flag "1" or "2" sends the held shFlag and anything else sends "0"; either way shFlag
     * returns to "0" afterwards. A failed send shows message 34853.
     */
    public final void placeOrderWithProp(String strOrderPrice,
			String strStockCode, String strOrderQuant, String strEntrust_bs,
			String strEo_flag,String price_type) {
    	String pc = strStockCode.substring(0, 2);
    	
        if(pc.equals("cf")||pc.equals("ro")||pc.equals("sr")||
           pc.equals("ta")||pc.equals("ws")||pc.equals("wt")||
           pc.equals("if"))
        {
           strStockCode=strStockCode.toUpperCase();
        }
         
        String[] keys = new String[]{"fund_account","exchange_type", "stock_account", "password", "stock_code", "entrust_bs", "entrust_price", "entrust_amount","entrust_prop","eo_flag", "sh_flag", "entrust_price_type"};	
        requestCode = "301";
 		request.buildPacket(sessionId, requestCode, keys);

        request.appendField( session.getAccount());//fund_account
		request.appendField(exchangeType);//exchange_type
		// Index 0 of the exchange account is the stock account. A null exchange or a null entry is
		// sent as an empty string.
		String stock_account = null;
        if ( exchangeType != null ) {
        	stock_account = session.getExchangeAccount(exchangeType)[0];
        }
       	
       	if ( stock_account == null ) {
       		stock_account = "";
        }
       	request.appendField(stock_account);//stock_account
		request.appendField(session.getPassword());//password
		request.appendField(strStockCode);//stock_code
		request.appendField(directionText(Integer.parseInt(strEntrust_bs)));//entrust_bs
		request.appendField(strOrderPrice);//entrust_price
		request.appendField(strOrderQuant);//entrust_amount
		request.appendField("0");//entrust_prop
		request.appendField(strEo_flag);//eo_flag
		if(strEo_flag.equals("1")|| strEo_flag.equals("2")){
        request.appendField(shFlag);
		} else{
			request.appendField("0");
		}
        shFlag = "0";
		
		request.appendField(price_type);//entrust_price_type
        if ( !sendRequest(request.getPacket()) ) {
            Notifier.showMessageRes(34853);
        }
	}
    
    /**
     * Sends the same 301 order, with account and fund_account both taken from the session, cc as
     * eo_flag and entrust_price_type fixed at "0" as the last field. submitOrder passes
     * operationType as cc, so an open order sends sh_flag "0" and a close sends the held shFlag.
     */
    public final void placeOrderAdvanced(String entrustPrice, String contract,
            String shares, String dir, String cc) {
    	String pc = contract.substring(0, 2);
        
        if(pc.equals("cf")||pc.equals("ro")||pc.equals("sr")||
           pc.equals("ta")||pc.equals("ws")||pc.equals("wt")||
           pc.equals("if"))
        {
        	contract=contract.toUpperCase();
        }
         
        String[] keys = new String[]{"account", "fund_account","exchange_type", "stock_account", "password", "stock_code", "entrust_bs", "entrust_price", "entrust_amount","eo_flag", "sh_flag", "entrust_price_type"};	
        requestCode = "301";
 		request.buildPacket(sessionId, requestCode, keys);
        request.appendField( session.getAccount());
        request.appendField( session.getAccount());
        request.appendField(exchangeType);
        String stock_account = null;
        if ( exchangeType != null ) {
        	stock_account = session.getExchangeAccount(exchangeType)[0];
        }
       	
       	if ( stock_account == null ) {
       		stock_account = "";
        }
       	request.appendField(stock_account);
        request.appendField(session.getPassword());
        request.appendField(contract);
        request.appendField(directionText(Integer.parseInt(dir)));
        request.appendField(entrustPrice);
        request.appendField(shares);
        request.appendField(cc);
        if(cc.equals("1")|| cc.equals("2")){
        request.appendField(shFlag);
		} else{
			request.appendField("0");
		}
        request.appendField("0");
        shFlag = "0";
        if ( !sendRequest(request.getPacket()) ) {
            Notifier.showMessageRes(34853);
        }
    }
    
    /**
     * Sets the seven position headers and builds the grid before sending 503.
     * handlePositionResponse draws the reply only outside cancel mode and while the open list has
     * table type 1.
     */
    public final void queryPositions(int requestFlag) {
    	headers = new String[]{"合约", "持仓 ", "今仓 ", "浮动盈亏", "方向", "均价",  "投保"};	
        String[] keys = new String[]{"account", "request_num",  "password", "page"};	
        requestCode = "503";
 		createTradeTable2();
        request.buildPacket(sessionId, requestCode, keys);
        request.appendField(session.getAccount());
        request.appendField(String.valueOf(pageCount));
        request.appendField(session.getPassword());
        request.appendField(String.valueOf(requestFlag));
        lastRequest = request.getPacket();
        sendRequest(lastRequest);
    }

    /**
     * Request 205 under client id 3002; activate sends it. Its reply handler shows the reply's
     * error text with message 34851.
     */
    public final void queryAccountStatus() {
        request.setClientId("3002");
        String[] keys = new String[]{"account", "password"}; 
        requestCode = "205";
        request.buildPacket(sessionId, requestCode, keys);
        request.appendField(session.getAccount());
        request.appendField(session.getPassword());
        sendRequest(request.getPacket());
    }

    /**
     * Request 602; handleTransferBankResponse fills transferBanks from the reply.
     */
    public final void queryTransferBanks() {
        String[] keys = new String[]{"account", "password"}; 
        requestCode = "602";
        request.buildPacket(sessionId, requestCode, keys);
        request.appendField(session.getAccount());
        request.appendField(session.getPassword());
        sendRequest(request.getPacket());
    }

    /**
     * Request 802 with empty dates and stock code. A reply without error info shows message 1112.
     */
    public final void queryHistoryOrders() {
        String[] keys = new String[]{"account", "password", "start_date", "end_date", "stock_code"};	
        requestCode = "802";
        request.buildPacket(sessionId, requestCode, keys);
        request.appendField( session.getAccount());
        request.appendField(session.getPassword());
        request.appendField("");
        request.appendField("");
        request.appendField("");
        lastRequest = request.getPacket();
        sendRequest(lastRequest);
    }

    /**
     * Cancel mode is turned on before sending 503, so the reply is answered with a message and not
     * drawn as positions.
     */
    public final void queryStockOrders(String stockCode) {
    	isCancelMode = true;
        String[] fields = new String[]{"account", "password",  "stock_code"};	
        requestCode = "503";
        request.buildPacket(sessionId, requestCode, fields);
        request.appendField(session.getAccount());
        request.appendField(session.getPassword());
        request.appendField(stockCode);
        lastRequest = request.getPacket();
        sendRequest(lastRequest);
    }

    /**
     * Request 508 in cancel mode; the reply is parsed into queryResult for getQueryResult.
     */
    public final void queryWithdrawableOrders(String stockCode) {
        isCancelMode = true;
        String[] fields = new String[]{"account", "password",  "stock_code"};	
        requestCode = "508";
        request.buildPacket(sessionId, requestCode, fields);
        request.appendField(session.getAccount());
        request.appendField(session.getPassword());
        request.appendField(stockCode);
        lastRequest = request.getPacket();
        sendRequest(lastRequest);
    }

    /**
     * Request 210 with the old password in the password field. The reply shows the success text
     * only when it parses with error info and errorCode 0.
     */
    public final void changePassword(String oldPassword, String newPassword) {
        String[] keys = new String[]{"account", "password", "new_password"};
        requestCode = "210";
        request.buildPacket(sessionId, requestCode, keys);
        request.appendField(session.getAccount());
        request.appendField(oldPassword);
        request.appendField(newPassword);
        sendRequest(request.getPacket());
    }

    /**
     * order is a detailRows row: 0 entrust_no, 3 stock_code, 8 exchange_type, 10 sys_no. The null
     * check is on exchangeType, but the lookup uses order[8].
     */
    public final void cancelOrder(String[] order) {
        // Keys and appended values match one to one. order[8] picks the exchange account for both
        // the seat number (index 1) and the stock account (index 0).
        String[] keys = new String[]{"seat_no", "stock_code", "exchange_type", "entrust_no", "password", "account", "sys_no",
                "stock_account"};
        String stock_account = null;
        if ( exchangeType != null ) {
            stock_account = session.getExchangeAccount(order[8])[0];
        }
        String stockAccount = stock_account == null ? "" : stock_account;
        // onDataReceived routes the 302 reply to messages in cancel mode. Otherwise, with table
        // type 4 open, it goes to handleCancelableOrders, which sends the next queued cancel.
        requestCode = "302";
        request.buildPacket(sessionId, requestCode, keys);
        request.appendField(session.getExchangeAccount(order[8])[1]);
        request.appendField(order[3]);
        request.appendField(order[8]);
        request.appendField(order[0]);
        request.appendField(session.getPassword());
        request.appendField(session.getAccount());
        request.appendField(order[10]);
        request.appendField(stockAccount);
        lastRequest = request.getPacket();
        if ( !sendRequest(request.getPacket()) ) {
            Notifier.showMessageRes(34853);
        }
    }

    /**
     * Request 808 with empty dates and stock code; its reply is answered the same way as 802.
     */
    public final void queryCanceledConditions() {
    	String[] keys = new String[]{"account", "password", "start_date", "end_date", "stock_code"};
    	requestCode = "808";
        request.buildPacket(sessionId, requestCode, keys);
        request.appendField( session.getAccount());
        request.appendField(session.getPassword());
        request.appendField("");
        request.appendField("");
        request.appendField("");
        lastRequest = request.getPacket();
        sendRequest(lastRequest);
    }

    /**
     * The keys are built in a list and copied into an array for buildPacket. The four empty values
     * leave dates, page and request_num blank. The 603 reply goes to
     * handleTransferHistoryResponse.
     */
    public final void queryTransferHistory() {
        ArrayList keylist = new ArrayList();
        keylist.add("account");
        keylist.add("password");
        keylist.add("begin_date");
        keylist.add("end_date");
        keylist.add("page");
        keylist.add("request_num");
        
        String[] keys = new String[keylist.size()];
        for ( int i = 0; i < keys.length; i++ ) {
            keys[i] = (String)keylist.get(i);
        }
        
        requestCode = "603";
        request.buildPacket(sessionId, requestCode, keys);
        request.appendField(session.getAccount());
        request.appendField(session.getPassword());
        request.appendField("");
        request.appendField("");
        request.appendField("");
        request.appendField("");
        sendRequest(request.getPacket());
    }

    /**
     * bankIndex indexes transferBanks, so a 602 reply must have filled it; columns 1, 3 and 7 are
     * bank_code, bank_account and bank_branch_id. The password argument is sent as password and
     * the session password as fund_password. The 601 reply shows the result and then asks for the
     * balance (504).
     */
    public final void transferFunds(String opt, int bankIndex, String bankPassword, String password, String amount) {
        String[] keys = new String[]{"account", "fund_account", "password", "bank_password", "amount", "opt", "bank_code", "bank_account",  "fund_password", "bank_branch_id",};	
        requestCode = "601";
        request.buildPacket(sessionId, requestCode, keys);
        request.appendField(session.getAccount());
        request.appendField(session.getAccount());
        request.appendField(password);
        request.appendField(bankPassword);
        request.appendField(amount);
        request.appendField(opt);
        request.appendField(transferBanks[bankIndex][1]);
        request.appendField(transferBanks[bankIndex][3]);
        request.appendField(session.getPassword());
        request.appendField(transferBanks[bankIndex][7]);
        
        if ( !sendRequest(request.getPacket()) ) {
            Notifier.showMessageRes(34853);
        }
    }
    
    /**
     * Scans the rows of the last parsed reply for stock_code equal to contract, using the six
     * GlobalConfig.holdDataNames as map keys; nothing is returned while those names are null. Buy
     * holdings win: buy_hold "2" with sell_hold "1" builds only the 买入 entry with 2, and with both
     * zero the item holds only names 0 and 5.
     */
    public final ArrayList findHoldings(String contract) {
        ArrayList holdings = new ArrayList();
    	int count = reader.getResultFlag();
        if ( GlobalConfig.holdDataNames != null ) {
            for ( int i = 0; i < count; i++ ) {
                if ( contract.equals(reader.getFieldValue("stock_code", i)) ) {
                    HashMap item = new HashMap();
                    item.put(GlobalConfig.holdDataNames[0], "HoldData");
                    String bs_hold = reader.getFieldValue("buy_hold", i);
                    String jin_bs_hold = reader.getFieldValue("buy_hold_today", i);
                    String ss_hold = reader.getFieldValue("sell_hold", i);
                    String jin_ss_hold = reader.getFieldValue("sell_hold_today", i);
                    // Each hold value becomes an integer string, or "0" when it does not parse.
                    bs_hold = parseIntString(bs_hold);
                    jin_bs_hold = parseIntString(jin_bs_hold);
                    ss_hold = parseIntString(ss_hold);
                    jin_ss_hold = parseIntString(jin_ss_hold);
                    if ( !bs_hold.equals("") && !bs_hold.equals("0") ) {
                        item.put(GlobalConfig.holdDataNames[1], "买入");
                        item.put(GlobalConfig.holdDataNames[2], bs_hold);
                        item.put(GlobalConfig.holdDataNames[3], jin_bs_hold);
                        item.put(GlobalConfig.holdDataNames[4], trimTrailingZeros(reader.getFieldValue("buy_price_avg", i)));
                    } else if ( !ss_hold.equals("") && !ss_hold.equals("0") ) {
                        item.put(GlobalConfig.holdDataNames[1], "卖出");
                        item.put(GlobalConfig.holdDataNames[2], ss_hold);
                        item.put(GlobalConfig.holdDataNames[3], jin_ss_hold);
                        item.put(GlobalConfig.holdDataNames[4], trimTrailingZeros(reader.getFieldValue("sell_price_avg", i)));
                    }
                    item.put(GlobalConfig.holdDataNames[5], reader.getFieldValue("sh_flag", i));
                    holdings.add(item);
                }
            }
        }
        return holdings;
    }

    /**
     * values holds, in order: stock code, price type, price, amount, direction, eo flag, compare
     * type and compare price. The direction is sent as given, not mapped through directionText,
     * and sh_flag and cond_comp_price_type are fixed at "0".
     */
    public final void placeConditionOrder(String[] values) {
        String[] keys = new String[]{"account", "fund_account", "password", "exchange_type", "stock_code",  "entrust_price_type",
        		"entrust_price", "entrust_amount", "entrust_bs", "eo_flag", "sh_flag", "stock_account",
        		"cond_comp_price_type", "cond_comp_type", "cond_comp_price", "cond_valid_type"};	
        requestCode = "701";
        request.buildPacket(sessionId, requestCode, keys);
        request.appendField(session.getAccount());//account
        
        request.appendField(session.getAccount());//fund_account
        request.appendField(session.getPassword());//password
        request.appendField(exchangeType);//exchange_type
        request.appendField(values[0]);//stock_code
        request.appendField(values[1]);//entrust_price_type
        request.appendField(values[2]);//entrust_price
        request.appendField(values[3]);//entrust_amount
        request.appendField(values[4]);//entrust_bs
        request.appendField(values[5]);//eo_flag
        request.appendField("0");//sh_flag
        String stock_account = null;
        if ( exchangeType != null ) {
        	stock_account = session.getExchangeAccount(exchangeType)[0];
        }
       	
       	if ( stock_account == null ) {
       		stock_account = "";
        }
       	
        request.appendField(stock_account);
        request.appendField("0");    //cond_comp_price_type
        request.appendField(values[6]);  //cond_comp_type. 0 <=   1 >=
        request.appendField(values[7]);   //cond_comp_price
        
        // Price type "1" sends valid type 1; any other value, including "" and "0", sends 3. A
        // successful 701 reply shows message 1113.
        if(values[1].equals("1")){
        	request.appendField("1");    //cond_valid_type
        }else if(values[1].equals("0")||values[1].equals("")){
            request.appendField("3");
        }else{
        	request.appendField("3");    //cond_valid_type
        }

        lastRequest = request.getPacket();
        sendRequest(lastRequest);
    }

    /**
     * Values follow the keys: exchangCode fills exchange_type, contract fills stock_code, state
     * fills cond_no and no fills sys_no. getConditionOrders returns these at items 8, 0, 6 and 7.
     */
    public final void cancelConditionOrder(String contract, String state, String no, String exchangCode) {
        String[] keys = {"account", "password", "exchange_type", "stock_code", "cond_no", "sys_no"};
        requestCode = "702";
        request.buildPacket(sessionId, requestCode, keys);
        request.appendField( session.getAccount());
        request.appendField(session.getPassword());
        request.appendField(exchangCode);
        request.appendField(contract);
        request.appendField(state);
        request.appendField(no);
        lastRequest = request.getPacket();
        sendRequest(lastRequest);
    }

    /**
     * Request 508 with seven headers and a fresh grid. handleCancelableOrders draws the reply when
     * the open list has table type 4 and cancel mode is off.
     */
    public final void queryTodayOrders(int requestFlag) {
    	headers = new String[]{"合约", "方向 ", "委托价", "数量",  "委托号", "委托状态", "时间"};
    	createTradeTable2();
    	GlobalConfig.isPushEnabled = true;
        String[] keys = new String[]{"account", "request_num", "start_date", "end_date", "password", "page"};	
        requestCode = "508";
        request.buildPacket(sessionId, requestCode, keys);
        request.appendField(session.getAccount());
        request.appendField(String.valueOf(pageCount));
        request.appendField("");
        request.appendField("");
        request.appendField(session.getPassword());
        request.appendField(String.valueOf(requestFlag));
        lastRequest = request.getPacket();
        sendRequest(lastRequest);
    }
    
    /**
     * Parses into a new ResponseData that shares fieldParser but not reader's state, and returns
     * it whether or not the reply carried error info.
     */
    private ResponseData parseResponse(String response)
    {
        ResponseData ret = new ResponseData(fieldParser);
        
        if (ret.parseResponse(response))
        {
            ret.errorInfo.length();
        }
        else if(ret.getResultFlag() <= 0)
        {
        }
        return ret;
    }
    
    /**
     * Display withdrawable pending orders.
     * 多笔委托循环撤单，1笔返回后，再撤下单个
     * @param response
     */
    private void handleCancelableOrders(String response) {
    	// The reply is parsed twice: qResult keeps the row data and reader answers the error
    	// check.
    	ResponseData qResult = parseResponse(response);
    	
        if ( reader.parseResponse(response ) ) {
            if ( reader.errorCode == -1 ) {
                handleLoginError();
                return;
            }
            // A 302 cancel result logs the queue head's entrust number with the result text and
            // drops that entry. It then either shows all collected results once the queue is empty
            // or cancels the next entry. Example: queue {"0", "2"} cancels detailRows[0], then on
            // its reply detailRows[2], and the second reply shows both lines.
            if (302 == qResult.getResultCode()) {
            	String s = "";
                messageBuffer.append("委托号" + (cancelOrderIds.size() > 0 ? detailRows[Integer.parseInt((String)this.cancelOrderIds.elementAt(0))][0] : s) + "，撤单结果：" + reader.errorInfo + "\n");
                if ( cancelOrderIds.size() > 0 ) {
                    cancelOrderIds.removeElementAt(0);
                }
                if ( cancelOrderIds.size() <= 0 ) {
                    Notifier.showMessageWithDuration(messageBuffer.toString(), 34833);
                    return;
                }
                cancelFirstPending();
                return;
            }
        }
        // Rows are only built once the list view exists; this blocks until a notifyWaiters call.
        while ( ListViewTable.instance == null ) {
            waitForResponse();
        }
        int i = qResult.getResultFlag();
        String fields[] = new String[]{"entrust_no", "stock_account", "stock_name",  "stock_code","entrust_bs", "entrust_price", "entrust_amount",
                "entrust_status", "exchange_type","eo_flag", "sys_no", "entrust_amount", "time", "entrust_status_name",};
        
        int j1 = fields.length;
        resultCount = i;
        if ( resultCount != 0 ) {
            // headers must already be set, since rows take its length; queryTodayOrders sets
            // seven.
            rows = new String[resultCount][headers.length];
            detailRows = new String[resultCount][fields.length];
        } else {
            rows = null;
        }
        
        // Each detailRows value passes through formatTwoDecimals, so a missing field is stored as
        // "". Grid rows get the code, an offset label from direction and eo_flag, price, amount,
        // entrust number, status name and time.
        for (int row = 0; row < i; row++) {
            for (int k = 0; k < j1; k++) {
                if (j1 < 12)
                    detailRows[row][k] = qResult.getFieldValue(fields[k], row);
                else
                    detailRows[row][k] = formatTwoDecimals(qResult
                    .getFieldValue(fields[k], row));
            }
            
            rows[row][0] = qResult.getFieldValue(fields[3], row);			    
            rows[row][1] = PacketUtil.getOffsetLabel(qResult.getFieldValue(fields[4], row),qResult.getFieldValue(fields[9], row));
            rows[row][2] = formatTwoDecimals(qResult.getFieldValue(fields[5], row));
            rows[row][3] = qResult.getFieldValue(fields[6], row);
            rows[row][4] = qResult.getFieldValue(fields[0], row);
            rows[row][5] = formatTwoDecimals(qResult.getFieldValue(fields[13], row));
            rows[row][6] = formatTwoDecimals(qResult.getFieldValue(fields[12], row));
        }
        
        // Wakes a handler waiting for the view, then the first row becomes the highlighted one.
        notifyWaiters();
        currentRow = 1; 
        // An empty reply on the first page shows a notice, an empty later page steps back a page,
        // and anything else is drawn as type 4.
        if ((resultCount == 0) && (ListViewTable.instance.pageIndex == 0)){
            createTradeTable2();
            Notifier.showMessageRes(87);
            Notifier.showMessageRes(6);
            Notifier.showMessage("当前没有可撤单！");
        } else if (resultCount == 0) {
            ListViewTable.instance.previousPage();
        } else {
            renderTable(4);
        }
    }

    /**
     * Only sends the head of the queue; it stays queued until its 302 reply removes it.
     */
    public final void cancelFirstPending() {
        if ( cancelOrderIds.size() > 0 ) {
            int id = Integer.parseInt((String)cancelOrderIds.elementAt(0));
            cancelOrder(detailRows[id]);
        }
    }

    /**
     * Builds position rows of headers.length + 2 columns, nine with the headers from
     * queryPositions. The columns are: 0 code, 1 total volume, 2 today volume, 3 direction, 4
     * average price, 5 hedge label, 6 "1" when today volume is non-zero, 7 exchange_type, and 8
     * unused.
     */
    private void handlePositionResponse(String response) {
    	boolean hasErrorNo = reader.parseResponse(response);
		while (ListViewTable.instance == null) waitForResponse();
		if (hasErrorNo) {
			if (reader.errorCode == -1) {
				handleLoginError();
			} else {
				Notifier.showMessageWithDuration(reader.errorInfo, 34841);
			}
		} else {
			// Result code 105 stores reader.accountType as errorMessage and builds no rows.
			if (105 == reader.getResultCode()) {
				this.errorMessage = this.reader.accountType;
			} else {
				resultCount = this.reader.getResultFlag();
				String fields[] = new String[]{"position_str", "exchange_type",
						"stock_account", "stock_name", "stock_code",
						"entrust_bs", "business_price", "business_amount",
						"entrust_status", "current_amount", "enable_amount",
						"buy_price_avg", "sell_price_avg", "buy_hold",
						"buy_hold_today", "sell_hold", "sell_hold_today","sh_flag"  };
				int j1 = fields.length;
				if (resultCount != 0)  {
					rows = new String[resultCount][headers.length + 2];
				} else  {
					rows = null;
				}
				
				for (int row = 0; row < resultCount; row++) {
					for (int k = 0; k < headers.length + 2; k++) {
						rows[row][k] = "";
					}
					// Defaults: "--" marks an unknown volume and "0" the today flag.
					rows[row][6] = "0";
					rows[row][1] = "--";//表示未知
					int k1 = 0;
					for (int i1 = 0; i1 < j1; i1++) {
						// A row without stock_code gets no field values and keeps the defaults.
						if(reader.getFieldValue(fields[4], row)==null||reader.getFieldValue(fields[4], row).equals("")){
							break;
						}
						
						// Index 4 gives the code, 8 an offset label for column 3 that the side
						// label later replaces, 9 the current_amount as volume, and 16 the hold
						// fields that decide the side.
						if (4 == i1) {
							rows[row][0] = reader.getFieldValue(fields[i1], row);
						} else if (8 == i1) {
							rows[row][3] = PacketUtil.getOffsetLabel(reader
									.getFieldValue(fields[5], row),
									reader.getFieldValue("eo_flag", row));
							if (rows[row][3] == null) {
								rows[row][3] = "";
							}
						} else if (9 == i1) {
							rows[row][1] = formatTwoDecimals(reader
									.getFieldValue(fields[i1], row));
							if(rows[row][1].equals("")){
							rows[row][1] = "0";}
						} else if (16== i1) {
							String str1 = formatTwoDecimals(
									 reader.getFieldValue(fields[13], row)).trim();
							String str2 = formatTwoDecimals(
									 reader.getFieldValue(fields[14], row)).trim();
							String str3 = formatTwoDecimals(
									 reader.getFieldValue(fields[15], row)).trim();
							String str4 = formatTwoDecimals(
									 reader.getFieldValue(fields[16], row)).trim();
							// After parseIntString these four are integer strings, so the parseInt
							// calls below cannot throw. Every branch ends with the total hold in
							// column 1 and the today hold in column 2. Example: buy_hold "5" with
							// buy_hold_today "2" gives column 1 "5", column 2 "2" and k1 13.
							str1 = parseIntString(str1);
							str2 = parseIntString(str2);
							str3 = parseIntString(str3);
							str4 = parseIntString(str4);
							// A non-zero buy_hold marks a long position (k1 13); otherwise a
							// non-zero sell_hold marks a short one (k1 15). With neither, columns
							// 1 and 2 keep their earlier values.
							if (!str1.equals("") && !str1.equals("0")) { // 该合约为做多
								// productFlags must already be set by the 202 login reply.
								if (productFlags.length > 0)  {
                                    if (productFlags[0] != null && !productFlags[0].equals("")) {
                                 	    rows[row][2] = str2;
                                       	if (!str2.equals("__")) {
                                       		if (!str2.equals("0")) {
                                       			Integer.parseInt(str1);
                                       			Integer.parseInt(str2);
                                      		}
                                       		rows[row][1] = str1;
                                       	}
                                       	rows[row][1] = str1;
                                       	rows[row][2] = str2;
                                   	} else  {
                                   		rows[row][2] = str2;
                                   		rows[row][1] = str1;
                                   	} 
                               	} else {
                               		rows[row][2] = str2;
                                   	rows[row][1] = str1;
                               	}
                               	k1 = 13;
                            }
                           	else if (!str3.equals("") && !str3.equals("0")) { // 该合约为做空
                           		if (productFlags.length > 0) {
                               		if (productFlags[0] != null && !productFlags[0].equals("")) {
                               		rows[row][2] = str4;
                               		if (!str4.equals("__")) {
                               			if (!str4.equals("0") && Integer.parseInt(str3) - Integer.parseInt(str4) != 0) {
                               				rows[row][1] = str3;
                            			} else {
                           					rows[row][1] = str3;
                            			}
                           			} else {
                           				rows[row][2] = str4;
                           				rows[row][1] = str3;
                           			}
                                    } else {
                                    	rows[row][2] = str4;
                               			rows[row][1] = str3;
                            		}
                               } else {
                            	   rows[row][2] = str4;
                            	   rows[row][1] = str3;
                               }
                               k1 = 15;
                           }
                       }
					}
					
					// A blank code zeroes the volume.
					if (rows[row][0].equals(" ") || rows[row][2] == null) {
						rows[row][1] = "0";
					}
					// k1 15 (short) takes the S side label and anything else the B label. When the
					// label reads 买入 the buy average price is shown, otherwise the sell one.
					if (k1 >= 15) {
						rows[row][3] = PacketUtil.getSideLabel("S");
					} else {
						rows[row][3] = PacketUtil.getSideLabel("B");
					}
					if (rows[row][3].equals("买入")) {
						rows[row][4] = trimTrailingZeros(this.reader.getFieldValue("buy_price_avg", row));
					} else {
						rows[row][4] = trimTrailingZeros(this.reader.getFieldValue("sell_price_avg", row));
					}
					// sh_flag 0, 1 and 2 map to 投机, 保值 and 套利; other values read 未知.
					String cc_type = this.reader.getFieldValue(fields[17], row);
					if (cc_type.trim().equals("0")) {
						rows[row][5] = "投机";
					} else if (cc_type.trim().equals("1")) {
						rows[row][5] = "保值";
					} else if (cc_type.trim().equals("2")) {
						rows[row][5] = "套利";
					} else {
						rows[row][5] = "未知";
					}
					// Column 6 is "1" only when the today volume is something other than "0", "-"
					// or "".
					if (rows[row][2].equals("0") || 
						rows[row][2].equals("-") ||
						rows[row][2].equals(""))
						rows[row][6] = "0";
					else {
						rows[row][6] = "1";
					}
					rows[row][7] = reader.getFieldValue(fields[1], row);
				}
				if ((resultCount == 0) && (ListViewTable.instance.pageIndex == 0)) {
					createTradeTable2();
					Notifier.showMessageRes(87);
					Notifier.showMessageRes(6);
					
					Notifier.showMessage("当前没有持仓记录！");
				} else if (resultCount == 0) {
					ListViewTable.instance.previousPage();
				} else {
					// The code of every row is stored in AppConfig and subscribed before the table
					// is drawn as type 1.
					String[] contractCode=new String[resultCount];
					for(int cc=0;cc<resultCount;cc++){
						contractCode[cc]=rows[cc][0];
					}
					AppConfig.getInstance().positionCodes=contractCode;
					AppConfig.getInstance().subscribe(contractCode, true);// 订阅行情
					renderTable(1);
				}
			}
		}
		
    }
    
    /**
     * Returns the integer's canonical text, or "0" for anything that does not parse. "05" gives
     * "5", while null, "" or "3.0" give "0".
     */
    private static String parseIntString(String str) {
        String value = "0";
        try {
            value = String.valueOf(Integer.parseInt(str));
        } catch(Exception e) {
        }
        return value;
        
    }
    
    /**
     * Request 501 with seven headers. handleOrderListResponse draws the reply only while the open
     * list has table type 2.
     */
    public final void queryOrderList(int requestFlag) {
        headers = new String[]{"合约", "方向 ", "委托价", "数量",  "委托号", "委托状态", "时间"};
    	String[] keys = new String[]{"account", "request_num", "start_date", "end_date", "password", "page"};	
        requestCode = "501";
        createTradeTable2();
        request.buildPacket(sessionId, requestCode, keys);
        request.appendField( session.getAccount());
        request.appendField(String.valueOf(pageCount));
        request.appendField("");
        request.appendField("");
        request.appendField( session.getPassword());
        request.appendField(String.valueOf(requestFlag));
        lastRequest = request.getPacket();
        sendRequest(lastRequest);
    }

    /**
     * Order list rows have seven columns: code, offset label from entrust_bs and eo_flag, price,
     * amount, entrust number, status name and time. Result code 105 stores reader.accountType in
     * errorMessage instead.
     */
    private void handleOrderListResponse(String response) {
    	boolean hasErrorNo;
    	hasErrorNo = reader.parseResponse(response);
		while(ListViewTable.instance == null)waitForResponse();
		if(hasErrorNo){
			if(reader.errorCode == -1)
				handleLoginError();
			else
				Notifier.showMessageWithDuration(reader.errorInfo, 34841);
		}else{
			if(105 != reader.getResultCode()){
				resultCount = reader.getResultFlag();
				String fields[] = new String[]{"report_time", "entrust_no", "stock_account", "stock_name", 
						"stock_code",  "entrust_bs", "entrust_price", "entrust_amount",
						"entrust_status", "eo_flag", "time","entrust_status_name"};
				if (resultCount != 0)
					rows = new String[resultCount][headers.length];
				else
					rows = null;
				
				for(int row = 0; row < resultCount; row++) {
					rows[row][0] = reader.getFieldValue(fields[4], row);
					rows[row][1] = PacketUtil.getOffsetLabel(
							reader.getFieldValue(fields[5], row),
							reader.getFieldValue(fields[9], row));
					rows[row][2] = formatTwoDecimals(
							reader.getFieldValue(fields[6], row));
					rows[row][3] = formatTwoDecimals(
							reader.getFieldValue(fields[7], row));
					rows[row][4] = formatTwoDecimals(
							reader.getFieldValue(fields[1], row));
					rows[row][5] = formatTwoDecimals(
							reader.getFieldValue("entrust_status_name", row));
					rows[row][6] = formatTwoDecimals(
							reader.getFieldValue(fields[10], row));
					
				}
				
				// Same empty-page handling as the other lists: a notice on page 0, the previous
				// page otherwise.
				if ((resultCount == 0) && (ListViewTable.instance.pageIndex == 0)) {
					createTradeTable2();
					Notifier.showMessageRes(87);
					Notifier.showMessageRes(6);
					
					Notifier.showMessage("当前没有委托记录！");
				} else if (resultCount == 0) {
					ListViewTable.instance.previousPage();
				} else {
					renderTable(2);
				} 
			}else{
				this.errorMessage = this.reader.accountType;
			}
		}
    }
    
    /**
     * Trade rows have six columns: code, offset label, business price, business amount, entrust
     * number and time. headers must hold at least six entries; queryTradeList sets six.
     */
    private void handleTradeListResponse(String response) {
    	boolean hasErrorNo;
    	hasErrorNo = reader.parseResponse(response);
    	while(ListViewTable.instance == null)waitForResponse();
		if(hasErrorNo){
			if(reader.errorCode == -1)
				handleLoginError();
			else
				Notifier.showMessageWithDuration(reader.errorInfo, 34841);
		}else{
			if(105 != reader.getResultCode()){
				resultCount = reader.getResultFlag();
				String fields[] = new String[]{"report_time", "entrust_no", "stock_account", "stock_name", 
						"stock_code",  "entrust_bs", "business_price", "business_amount",
						"entrust_status", "eo_flag", "time"};
				if (resultCount != 0)
					rows = new String[resultCount][headers.length];
				else
					rows = null;

				for(int row = 0; row < resultCount; row++){
					rows[row][0] = reader.getFieldValue(fields[4], row);
					rows[row][1] = PacketUtil.getOffsetLabel(
							reader.getFieldValue(fields[5], row),
							reader.getFieldValue(fields[9], row));
					
					rows[row][2] = formatTwoDecimals(reader.getFieldValue(fields[6], row));
					rows[row][3] = formatTwoDecimals(
							reader.getFieldValue(fields[7], row));
					rows[row][4] = formatTwoDecimals(
							reader.getFieldValue(fields[1], row));
					rows[row][5] = formatTwoDecimals(
							reader.getFieldValue(fields[10], row));
					
				}
				
				if ((resultCount == 0) && (ListViewTable.instance.pageIndex == 0)) {
					createTradeTable2();
					Notifier.showMessageRes(87);
					Notifier.showMessageRes(6);
					
					Notifier.showMessage("当前没有成交记录！");
				} else if (resultCount == 0) {
					ListViewTable.instance.previousPage();
				} else {
					renderTable(3);
				} 
			}else{
				this.errorMessage=this.reader.accountType;
			}
		}
    }

    /**
     * The reply is parsed into response for the bank rows and into reader for the error check.
     */
    private void handleTransferBankResponse(String res) {
        ResponseData response = parseResponse(res);
        boolean isFound = reader.parseResponse(res );
        if ( isFound ) {
            if ( reader.errorCode == -1 ) {
                // With transferMode 0, an error waits once for a notifyWaiters call while
                // JTradeTransferring has no instance, then ends the session as in the other modes.
                if ( transferMode == 0 ) {
                    if ( JTradeTransferring.instance == null ) waitForResponse();
                    handleTradeError();
                } else {
                    handleTradeError();
                }
            } else {
                Notifier.showMessageWithDuration(reader.errorInfo , 34841);
            }
        } else {
            String[] fieldNames = new String[]{"fund_account", "bank_code", "bank_name", "bank_account", 
            		"bank_type", "bank_type_name", "money_code","bank_branch_id"};
            resultCount = reader.getResultFlag();
            transferBanks = new String[resultCount][fieldNames.length];
            // Rows follow fieldNames, so columns 1, 3 and 7 used by transferFunds are bank_code,
            // bank_account and bank_branch_id.
            for ( int i = 0; i < transferBanks.length; i++ ) {
                for ( int j = 0; j < transferBanks[i].length; j++ ) {
                    transferBanks[i][j] = response.getFieldValue(fieldNames[j], i);
                }
            }
            // With no bank rows, transferBanks goes back to null, waiters are released and the
            // user is told that no bank account was found.
            if ( resultCount == 0 ) {
                Notifier.showMessageRes(6);
                transferBanks = null;
                notifyWaiters();
                Notifier.showMessageWithDuration("提示：没有查询到银行账号，无法转账，请跟开户期货公司联系！", 34841);
                Notifier.showMessageRes(34850);
            } else {
                if ( transferMode == 1 ) {
                    Notifier.showMessageRes(34836);
                } else if ( transferMode == 0 ){
                    queryTransferHistory();
                } else {
                    Notifier.showMessageRes(87);
                }
            }
        }
    }

    private void handleTransferHistoryResponse(String res) {
        boolean hasErrorNo;
        hasErrorNo = reader.parseResponse(res);
        while ( QueryTranTable.activeInstance == null ) waitForResponse();
        // The error text is shown, but the reply is still read as rows afterwards.
        if ( hasErrorNo ) {
        	Notifier.showMessageWithDuration(reader.errorInfo, 34841);
        } 
        // clearTable drops earlier rows and headers. The nine transfer headers replace them and
        // are also given to QueryTranTable.
        clearTable();
        String[] hds = new String[]{"流水号", 
        		"转账时间", 
         		"银行代码", 
         		"银行账号", 
         		"银行", 
         		"业务", 
         		"金额", 
         		"处理状态", 
         		"结果" };
        QueryTranTable.activeInstance.setLabels(hds);
        headers = hds;
        String[] fields=new String[]{"serial_no", 						          	//流水号
        		"opt_time",								 				//转账时间
         		"bank_code", 						         			//银行代码
         		"bank_account",					        			 	//银行账号
         		"bank_name", 							         		//银行名称
         		"opt_type",  							         		//业务方向
         		"amount", 								         		//金额
         		"opt_status", 									     //处理状态 
         		"opt_result" };                                      //结果
         		
        resultCount = reader.getResultFlag();
        int length = hds.length;
        rows = new String[resultCount][length];
        for ( int row = 0; row < resultCount; row++ ) {
            for ( int col = 0; col < length; col++ ) {
               if(fields[col].equals("bank_account")){
                	String data = reader.getFieldValue(fields[col], row);
                	// Bank accounts of five or more characters show "**" and their last four, so
                	// "6222001234" becomes "**1234"; shorter ones are shown whole.
                	if ( data.length() >= 5 ) {
                		data = "**" + data.substring(data.length() - 4, data.length());
                	}
                	rows[row][col]= data;                     
                }else{
                	rows[row][col] = reader.getFieldValue(fields[col], row);      	
                }          
            }
        }
        
        notifyWaiters();
        // ListViewTable.instance is null until a query list was opened; the records have no pages then.
        if ( (resultCount == 0) && (ListViewTable.instance == null || ListViewTable.instance.pageIndex == 0) ) {
            Notifier.showMessageRes(87);
            Notifier.showMessageRes(6);
            Notifier.showMessage("当前没有转帐记录！");
        } else if (resultCount == 0) {
            ListViewTable.instance.previousPage();
        } else {
            // A non-empty result goes to the transfer table together with its row count.
            QueryTranTable.activeInstance.setRows(rows, resultCount);
        }
    }

    /**
     * Updates the floating profit column of the position table from quotes.
     */
    public final void updateProfitColors(FuturesNowData[] quotes) {
    	// Runs only while the positions list (table type 1) is open and quotes, rows and grid all
    	// exist. Grid row s shows rows[s - 1].
    	if(ListViewTable.instance != null && ListViewTable.instance.tableType == 1
    			&& quotes != null && rows != null && tradeTable != null){
    		 	for (int s = 1; s < rows.length + 1; s++)	{
    		 		String[] row = rows[s-1];
    		 		if(row[0] == null || "".equals(row[0]))continue;
    		 		String id = row[0].trim();
              
    		 		FuturesNowData nowData = null;
    		 		if(quotes != null){
    		 			int spBit = quotes.length;
    		 			// Each quote whose product code matches replaces nowData with a copy, so
    		 			// the last match wins.
    		 			for (int tt = 0; tt < spBit; tt++)	{
    		 					String cd = CommonUtils.bytesToString(quotes[tt].depthBook.code.productCode).trim();
    		 					if(cd.equals(id)){
    		 					    nowData = new FuturesNowData();
    		 		                nowData.copyFrom(quotes[tt]);
    		 	                }
    		 			}
    		 		}
    		 		if(nowData == null)continue;
              
    		 		// Lots come from column 1 and the contract unit from AppConfig. If either step
    		 		// throws, the lot total below stays 0 and the row is skipped.
    		 		int ca = 0;
    		 		int holdLots;
    		 		try{
    		 			short cbp = nowData.unit;
    		 			holdLots = Integer.valueOf(row[1]);
    		 			ca = AppConfig.getInstance().getContractUnit(
    		 					row[0], cbp);
    		 		}catch(Exception ee){
    		 		   holdLots = 0;
    		 		}
    		 		int cbs = holdLots*ca;
              
    		 		if(quotes != null)	{
    		 			try {
    		 				float sp = 0.0F;
    		 				float bp = 0.0F;
    		 				//盈亏
    		 				if("买入".equals(row[3]))	{
    		 					sp = nowData.lastPrice;
    		 					bp = TradeManager.parseFloatSafe(row[4]);	
    		  				} else {
    		 					sp = TradeManager.parseFloatSafe(row[4]);
    		 					bp = nowData.lastPrice;
    		 				}
    		 				// Long: (last price − average) × lots × unit; short: (average − last
    		 				// price) × lots × unit. Example: a long of 2 lots, unit 10, average
    		 				// 3500, last 3510 gives 200, shown in red.
    		 				float profit = (sp - bp)* cbs;
    		 	             
    		 				// The profit is only written when both prices and the lot total are
    		 				// non-zero: red for a gain, green for a loss, the default color for
    		 				// zero.
    		 				if (Math.abs(bp) > 0 && Math.abs(sp) > 0 && cbs != 0)
    		 				{
    		 					tradeTable.cells[s][3].style.setText(CommonUtils.formatFloat(profit, 0));
    		 					if(profit > 0) {
    		 						tradeTable.cells[s][3].style.setTextColor(Color.RED);
    		 					} else if(profit < 0) {
    		 						tradeTable.cells[s][3].style.setTextColor(Color.GREEN);
    		 					} else {
    		 						tradeTable.cells[s][3].style.setTextColor(-7);
    		 					}
    		 				}
    		 			} catch (Exception e)	{
    		 				e.printStackTrace();
    		 			}
    		 		}
    		 	}
         	Notifier.showMessageRes(54);
         	return;
    	}
    }

    /**
     * Request 504 for money type "0"; the reply fills accountSummary.
     */
    public final void queryBankTransferStatus() {
        Notifier.showMessageRes(86);
        String[] keys = new String[]{"account", "money_type", "fund_account",  "password"}; 
        requestCode = "504";
        request.buildPacket(sessionId, requestCode, keys);
        request.appendField(session.getAccount());
        request.appendField("0");
        request.appendField(session.getAccount());
        request.appendField(session.getPassword());
        sendRequest(request.getPacket());
    }

    /**
     * pageCount is how many header-plus-row heights fit, minus one: height 800 with title and row
     * height 40 each gives 800 / 80 − 1 = 9. The rowHeight argument only enters this division. The
     * field is recomputed in createTradeTable2, which is also the only place the grid is rebuilt.
     */
    public final void setTableDimension(int width, int height, int col, int titleHeight, int rowHeight) {
        tableWidth = width;
        tableHeight = height;
        this.exchangeIndex = col;
        this.headerHeight = titleHeight;
        pageCount = height/(titleHeight+rowHeight) - 1;
        Log2.debugLogger.debugWithTag("JMainCanvas", ".setTradeTableDimension(): " 
                + tableWidth + "," + tableHeight + "," + headerHeight + "," + pageCount);
    }

    /**
     * Returns without change while headers is null, leaving any earlier grid. size is how many
     * columns fit at once, tableWidth / exchangeIndex − 1 capped at the header count, and
     * tableWidth must be at least twice exchangeIndex or the division by size fails. Example:
     * width 490, exchangeIndex 100, seven headers gives size 3 and columns 163 wide, with the
     * remainder making column 0 164 wide.
     */
    public final void createTradeTable2() {
        if ( headers == null ) {
            return;
        }
        columnWidths = new int[headers.length];
        int i = this.exchangeIndex;
        
        int size = (tableWidth/ i)  - 1;
        if ( size > headers.length ) size = headers.length;
        
        columnWidth = (tableWidth - tableMarginX) /  size ;
        // 添加余数
        firstColumnWidth = columnWidth + (tableWidth - tableMarginX - (columnWidth * size)) ;
        for (int i1 = 1, len1 = headers.length; i1 < len1; i1++) 
        {
            columnWidths[i1] = columnWidth; // 合约列不参与计算
        }
        columnWidths[0] = firstColumnWidth;
        // One grid row per data line plus the header row. rowHeight becomes tableHeight /
        // (pageCount + 1).
        visibleRows = pageCount + 1;
        rowHeight = tableHeight / (visibleRows);
        pageRows = visibleRows; 
        Log2.debugLogger.debugWithTag("JMainCanvas", ".createTradeTable(): " 
                + pageCount + "/" + visibleRows + "," + rowHeight);

        tradeTable = new CellGrid(pageRows, headers.length, columnWidths, 
                rowHeight, columnWidths[0], rowHeight, 
                tableWidth - tableMarginX, tableHeight, tableWidth,
                tableHeight, tableMarginX, headerHeight, size);
        tradeTable.striped = (false);
        // init table header
        
        for (int i1 = 0, len1 = headers.length; i1 < len1; i1++) {
            // Row 0 gets the headers; column 1 is prefixed with "<" and the last column suffixed
            // with ">".
            tradeTable.cells[0][i1].style.setTextColor(-16711681); // 设置标题列颜色
            
            tradeTable.cells[0][i1].style.setText(headers[i1]);
            if(i1==1){
            	tradeTable.cells[0][i1].style.setText("<" + headers[i1]);
            }
            if(i1==len1-1){
            	tradeTable.cells[0][i1].style.setText(headers[i1] + ">");
            }
        }
        tradeTable.cells[0][0].style.markFixed();
        // A fresh grid holds only headers, so no redraw is requested yet.
        needsRedraw = false;
    }
    
    public final CellGrid getTradeTable() {
        return this.tradeTable;
    }
    
    /**
     * Handles one reply, and only while isActive. The text before the first separator is the
     * serial; a reply without a separator marks the session logged out and leaves the serial "". A
     * '\001' terminator is appended before parsing, and the packet id is field 2. The open list's
     * table type (−1 without a list) decides which list handlers may draw, and polling restarts
     * after each reply that decodes.
     */
    protected final void onDataReceived(byte[] data) {
        if (isActive) {

            String strSn = "";
            String strReceive;
            
            Notifier.showMessageRes(87);
            callback.firstSend = false;
            resultType = 1;
            try {
            	strReceive = CommonUtils.swapByteOrderToString(data);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
            
            try {
            	if(strReceive.indexOf(PacketUtil.separator) == -1) {
            		isLoggedIn = false;
                    GlobalConfig.isPushEnabled = true;
                    Notifier.showMessageWithDuration("请重新登录！", 34852);
                    if ( callback != null ) {
                        callback.postUpdate();
                    }
                    Log.e("strReceivestrReceive", strReceive.indexOf(PacketUtil.separator)+"--"+strReceive);
            	}
				// Without a separator, indexOf returns −1 and substring throws; the catch keeps
				// strSn empty.
				strSn = strReceive.substring(0, strReceive.indexOf(PacketUtil.separator));
			} catch (Exception e) {
				e.printStackTrace();
			}
            
            try {
				logBuffer.setText(strReceive);
			} catch (Exception e) {
			}
            
            strReceive += '\001';
            if ( strReceive.length() > 0) {
                int stuid = -1;
                if(ListViewTable.instance!=null){
                    stuid = ListViewTable.instance.tableType;
                }
                int pacektId = PacketUtil.parseIntField(strReceive, 2);
                
                System.out.print("接收---"+strSn+"--"+pacektId);
                // Packet 2 only carries error info to show.
                if (pacektId == 2) {
                    Notifier.showMessageRes(5);
                    ResponseData responseParser = new ResponseData();
                    boolean isFound = responseParser.parseResponse(strReceive );
                    if ( isFound ) {
                        Notifier.showMessageWithDuration(responseParser.errorInfo , 34841);
                    }
                } else if (pacektId == 200 || pacektId == 100 || pacektId == 202) {
                    handleLoginResponse(strReceive,strSn);
                } else if (pacektId == 204) {
                    handleSettlementResponse(strReceive);
                } else if (pacektId == 203) {
                    // no handling for this packet
                } else if (pacektId == 210) {
                    // Password change: errorCode 0 shows the success text, any other code shows
                    // the error text.
                    if(reader.parseResponse(strReceive)){
                        if(reader.errorCode!=0)
                        {
                        	 Notifier.showMessageWithDuration(reader.errorInfo , 34841);
                        }
                        else {
                            Notifier.showMessageWithDuration("交易密码修改成功， 点确定后将跳转到交易登录界面！", 34849);
                        }
                    }
                } else if (pacektId == 205) {
                    if(reader.parseResponse(strReceive)){               		
                        Notifier.showMessageWithDuration(reader.errorInfo , 34851);
                    }
                } else if (pacektId == 500 || pacektId == 510 || pacektId == 301) {
                    boolean isFound = reader.parseResponse(strReceive );
                    reader.loadMarketInfo();
                    if ( isFound ) {
                        if ( reader.errorCode == -1 ) {
                            handleLoginError();
                        } else if (isCancelMode) {
                            Notifier.showMessageWithDuration(reader.errorInfo + "=" + PacketUtil.parseIntField(strReceive, 2), 34841);
                        } else {
                            Notifier.showMessageWithDuration(reader.errorInfo, 34841);
                        }
                    } else {
                        int result = reader.getResultCode();
                        switch (result) {
                            case 301:
                                Notifier.showMessageWithDuration("委托发送成功\n" + "委托号为:" + reader.entrustNo, 34841);
                                Notifier.showMessageRes(1136);	
                                operationType = 0;
                                break;
                            default:
                                break;
                        }
                    }
                } else if (pacektId == 310) {
                    if ( reader.parseResponse(strReceive) ) {
                        if ( reader.errorCode == -1 ) {
                            handleLoginError();
                        } else if (isCancelMode) {
                            Notifier.showMessageWithDuration(reader.errorInfo + "=" + PacketUtil.parseIntField(strReceive, 2), 34841);
                        } else {
                            Notifier.showMessageWithDuration(reader.errorInfo, 34841);
                        }
                    } else {
                        Notifier.showMessageWithDuration(reader.getFieldValue("enable_amount", 0), 34820);
                    }
    		    } else if (pacektId == 302 || pacektId == 508) {
                    if ( isCancelMode) {
                    	queryResult = parseResponse(strReceive);
                    	boolean isFound = reader.parseResponse(strReceive );
                        if ( isFound ) {
                            if ( reader.errorCode == -1 ) {
                                handleLoginError();
                            } else if ( 302 == reader.getResultCode() ) {
                                Notifier.showMessageWithDuration(reader.errorInfo , 34833);
                            } else if (isCancelMode) {
                                Notifier.showMessageWithDuration(reader.errorInfo + "=" + PacketUtil.parseIntField(strReceive, 2) , 34841);
                            } else {
                                Notifier.showMessageWithDuration(reader.errorInfo , 34841);
                            }                            
                        } else {
                            Notifier.showMessageRes(1109);         
                        }
                    } else if (stuid == 4)  {
                        handleCancelableOrders(strReceive);             
                    }
                } else if (pacektId == 501 && stuid == 2) {
                    try {
                        handleOrderListResponse(strReceive);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (pacektId == 502 && stuid == 3) {
                    handleTradeListResponse(strReceive);
                } else if (pacektId == 503) {
                    if ( isCancelMode ) {
                        if ( reader.parseResponse(strReceive) ) {
                            if ( reader.errorCode == -1 ) {
                                handleLoginError();
                            } else if (isCancelMode) {
                                Notifier.showMessageWithDuration(reader.errorInfo + "=" + PacketUtil.parseIntField(strReceive, 2), 34841);
                            } else {
                                Notifier.showMessageWithDuration(reader.errorInfo, 34841);
                            }
                        } else {
                            Notifier.showMessageRes(1108);
                        }
                    } else if (stuid == 1) {
                        handlePositionResponse(strReceive);
                    }
                } else if (pacektId == 504) {
                    ResponseData responseParser = parseResponse(strReceive);
                    boolean isFound = reader.parseResponse(strReceive );
                    if ( isFound ) {
                        if ( reader.errorCode == -1) {
                        	handleLoginError();
                        } else if (isCancelMode) {
                            Notifier.showMessageWithDuration(reader.errorInfo + "=" + PacketUtil.parseIntField(strReceive, 2) , 34841);
                        } else {
                            Notifier.showMessageWithDuration(reader.errorInfo , 34841);
                        }
                    } else {
                        // The fund summary is read from responseParser's first row, and buy and
                        // sell bail are added as decimal strings.
                        String jyBalance = responseParser.getFieldValue("buy_bail", 0);
                        String kyBalance = responseParser.getFieldValue("sell_bail", 0);
                        String exactInterest = responseParser.getFieldValue("interest", 0);
                        String spareBalance = responseParser.getFieldValue("enable_balance", 0);
                        String jinyinBalance = responseParser.getFieldValue("income_balance", 0);
                        String yuyueBalance = responseParser.getFieldValue("close_balance", 0);
                        accountSummary = new String[5];
                        accountSummary[0] = exactInterest;
                        accountSummary[1] = spareBalance;
                        accountSummary[2] = CommonUtils.addDecimalStrings(jyBalance, kyBalance).toString();
                        accountSummary[3] = jinyinBalance;
                        accountSummary[4] = yuyueBalance;
                        Notifier.showMessageRes(87);
                        Notifier.showMessageWithDuration("" , 38);
                    }
                } else if (pacektId == 602) {
                    handleTransferBankResponse(strReceive);
                } else if (pacektId == 601) {
                    ResponseData responseParser = parseResponse(strReceive);
                    boolean isFound = reader.parseResponse(strReceive );
                    // Waiters are released before the reply is checked, whether or not it failed.
                    notifyWaiters();					
                    if ( isFound ) {
                        Notifier.showMessageWithDuration(reader.errorInfo, 34841);
                    } else {
                        String  infomation = responseParser.getFieldValue( "message", 0);
                        String  str = responseParser.getFieldValue( "serial_no", 0);
                        // A null or empty message is replaced by a text with the serial
                        // number.
                        Notifier.showMessageWithDuration(infomation == null || infomation.equals("") ? "操作成功，请查询转帐流水，流水号:" + str : infomation, 34841);
                        Notifier.showMessageRes(86);
                        // After the result, waits 300 ms and then asks for the balance (504).
                        try {
                            Thread.sleep(300);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        queryBankTransferStatus();
                    }
                } else if (pacektId == 603) {
                    handleTransferHistoryResponse(strReceive);
                } else if (pacektId == 701) {
                    if ( reader.parseResponse(strReceive) ) {
                        if ( reader.errorCode == -1 ) {
                            handleLoginError();
                        } else {
                            Notifier.showMessageWithDuration(reader.errorInfo, 34841);
                        }
                    } else {
                        String condNo = reader.getFieldValue("cond_no", 0);
                        Notifier.showMessageWithDuration("添加条件单成功！", 1113);
                    }
                } else if (pacektId == 702) {
                    if ( reader.parseResponse(strReceive) ) {
                        if ( reader.errorCode == -1 ) {
                          handleLoginError();
                        } else {
                            Notifier.showMessageWithDuration(reader.errorInfo, 34841);
                            Notifier.showMessageRes(1120);
                        }
                    }
                } else if (pacektId == 801 || pacektId == 802 || pacektId == 808) {
                    if ( reader.parseResponse(strReceive) ) {
                        if ( reader.errorCode == -1 ) {
                            handleLoginError();
                        } else {
                            Notifier.showMessageWithDuration(reader.errorInfo, 34841);
                        }
                    } else {
                        Notifier.showMessageRes(1112);
                    }
                } else if (pacektId == 99) {
                    Notifier.showMessageRes(5);
                    if (callback.reconnectRequested) {
                        if (GlobalConfig.showReconnectHint && !lastRequestCode.equals("99")) {
                            Notifier.showMessageWithDuration("由于当前移动网络信号不稳定，上次操作可能失败，已重连服务器，请查询您的上次操作结果，再重新操作！", 34837);
                        }
                        callback.reconnectRequested = false;
                    }
                }
            }
            callback.startPolling();
        }
    }

    /**
     * Shows message 559108 when the price changed, then 34818, and picks the exchange for the
     * current contract.
     */
    public final void onRequestDone() {
        if ( priceChanged ) {
            Notifier.showMessageRes(559108);
        }
        Notifier.showMessageRes(34818);
        updateDefaultExchange();
    }
    
    /**
     * Picks exchangeType, the exchange account used for orders, from the login account list based
     * on the contract's exchange id. A numeric holder flag (10 to 13 for ids 0 to 3) or a product
     * name decides the match. An empty flag takes that account's exchange and keeps looking. Only
     * exchange id "0" sets isDefaultExchange, which close-today depends on. A non-numeric flag
     * throws NumberFormatException.
     */
    public final void updateDefaultExchange() {
        isDefaultExchange = false;
        // contract.exchange must not be null. Ids other than "0" to "3" leave exchangeType as it
        // was.
        String id = contract.exchange;
        if ( id.equals("0") ) {  //上海
            for ( int i = 0; i < dataCount; i++ ) {
                if ( productFlags[i] == null || productFlags[i].equals("") ) {
                	exchangeType = exchangeNames[i];
                    continue;
                }
                if ( Integer.parseInt(productFlags[i]) > 0 ) {
                    if ( Integer.parseInt(productFlags[i]) == 10 ) {
                        isDefaultExchange = true;
                        exchangeType = exchangeNames[i];
                        break;
                    }
                } else if ( productNames[i].trim().equals("sfe") ) {
                    isDefaultExchange = true;
                    exchangeType = exchangeNames[i];
                    break;
                }
            }
        } else if ( id.equals("1") ) {   //大连
            for ( int i = 0; i < dataCount; i++ ) {
                if ( productFlags[i] == null || productFlags[i].equals("")) {
                	exchangeType = exchangeNames[i];
                    continue;
                }
                if ( Integer.parseInt(productFlags[i]) > 0 ) {
                    if ( Integer.parseInt(productFlags[i]) == 11 ) {
                        exchangeType = exchangeNames[i];
                        break;
                    }
                } else if ( productNames[i].trim().equals("dce") ) {
                	exchangeType = exchangeNames[i];
                    break;
                }
            }
        } else if ( id.equals("2") ) {  //郑州
            for ( int i = 0; i < dataCount; i++ ) {
              if ( productFlags[i] == null || productFlags[i].equals("")) {
            	  exchangeType = exchangeNames[i];
                continue;
                }
                if ( Integer.parseInt(productFlags[i]) > 0 ) {
                    if ( Integer.parseInt(productFlags[i]) == 12 ) {
                        exchangeType = exchangeNames[i];
                        break;
                    }
                } else if ( productNames[i].trim().equals("czce") ) {
                    exchangeType = exchangeNames[i];
                    break;
                }
            }
        } else if ( id.equals("3") ) { //中金
            for ( int i = 0; i < dataCount; i++ ) {
                if ( productFlags[i] == null || productFlags[i].equals("")) {
                	exchangeType = exchangeNames[i];
                    continue;
                }
                if ( Integer.parseInt(productFlags[i]) > 0 ) {
                    if ( Integer.parseInt(productFlags[i]) == 13 ) {
                        exchangeType = exchangeNames[i];
                        break;
                    }
                } else if ( productNames[i].trim().equals("cffex") || 
                    productNames[i].trim().equals("cffe") ||
                    productNames[i].trim().equals("204201") || 
                    productNames[i].trim().equals("2369") ) {
                    exchangeType = exchangeNames[i];
                    break;
                }
            }
        }
        
    }
    
    /**
     * With isActive false, onDataReceived ignores every reply until activate sets it again.
     */
    public final void resetFlags() {
        isActive = false;
        isLoggedIn = false;
        hasPendingUpdate = false;
        exchangeType = "";
    }
    
    /**
     * Queries and renderTable need headers set again after this.
     */
    public final void clearTable() {
         headers = null;
         rows = null;
         detailRows = null;
    }
    
    /**
     * Each call releases one waitForResponse caller, and several calls made before any wait
     * collapse into a single signal.
     */
    public final void notifyWaiters() {
        synchronized ( lock ) {
            signalled = true;
            lock.notifyAll();
        }
    }
    
    /**
     * null or "" become "0". placeOrderWithProp and placeOrderAdvanced send the value for close
     * orders and then reset it.
     */
    public final void setShareholderFlag(String flag) {
        if ( flag == null || flag.equals("") ) {
            flag = "0";
        }
        shFlag = flag;
    }
    
    /**
     * Scans the last parsed reply for orders of the given contract, keyed by the seven
     * GlobalConfig.withdrawDataNames. After the "WithDraw" marker come the time, offset label,
     * price without trailing zeros, amount, status name and entrust number. Nothing is returned
     * while those names are null.
     */
    public final ArrayList findWithdrawals(String contract) {
        ArrayList cancels = new ArrayList();
        String[] fields = new String[]{"entrust_no", "stock_account", "stock_name",  "stock_code","entrust_bs", "entrust_price", "entrust_amount",
                "entrust_status", "exchange_type","eo_flag", "sys_no", "entrust_amount", "time", "entrust_status_name",};
        int count = reader.getResultFlag();
        if ( GlobalConfig.withdrawDataNames != null ) {
            for ( int i = 0; i < count; i++ ) {
                if ( contract.equals(reader.getFieldValue("stock_code", i)) ) {
                    HashMap item = new HashMap();
                    item.put(GlobalConfig.withdrawDataNames[0], "WithDraw");
                    item.put(GlobalConfig.withdrawDataNames[1], reader.getFieldValue("time", i));
                    
                    item.put(GlobalConfig.withdrawDataNames[2], PacketUtil.getOffsetLabel(
                            reader.getFieldValue(fields[4], i),
                            reader.getFieldValue(fields[9], i)));
                    item.put(GlobalConfig.withdrawDataNames[3], trimTrailingZeros(reader.getFieldValue(fields[5], i)));
                    item.put(GlobalConfig.withdrawDataNames[4], reader.getFieldValue(fields[6], i));
                    item.put(GlobalConfig.withdrawDataNames[5], reader.getFieldValue(fields[13], i));
                    item.put(GlobalConfig.withdrawDataNames[6], reader.getFieldValue(fields[0], i));
                    cancels.add(item);
                }
            }
        }
        return cancels;
    }
    
    /**
     * Set mode for cancelable pending orders.
     */
    public final void enableCancelMode() {
        isCancelMode = true;
    }
    
    /**
     * Checks funcArray, filled from the 200 login reply, for 701, the condition order request. If
     * it is missing, shows the app's condDisableHint string.
     */
    public final boolean isConditionOrderEnabled(Context context) {
        boolean mEnabled = CommonUtils.containsInt(funcArray, 701);
        if(!mEnabled) {
        	String enableFlagNotification = context.getResources().getString(com.zscfandroid_donghangqihuo.R.string.condDisableHint);
        	Notifier.showMessageWithDuration(enableFlagNotification,1110);
        }
        return mEnabled;
    }

    public final ResponseData getQueryResult() {
        return queryResult;
    }

    /**
     * Leave the mode for cancelable pending orders.
     */
    public final void disableCancelMode() {
        isCancelMode = false;
    }

    /**
     * Select a pending order to cancel.
     * @param row
     */
    public final void selectOrderForCancel(int row) {
        // Unlike selectOrder, sh_flag is not read, and isCancelTarget makes the later quote choose
        // an open order (operationType 0). The code is trimmed, and quickOrderPending lets the
        // next onContractQuote apply the quote.
        Notifier.showMessageRes(86);
        isCancelTarget = true;
        try {
            Thread.sleep(200);
        } catch (Exception e) {
            
        }
        if ( rows != null ) {
            int index = row - 1;
            if ( index < rows.length ) {
                flag = rows[index][6];
                directionText = rows[index][3];
                contract.code = rows[index][0].trim();
                exchangeType = rows[index][7];
                volume = rows[index][1];
                if ( directionText.equals("买入") ) {
                    buySell = 1;
                } else {
                    buySell = 0;
                }
                firstLoad = false;
                quickOrderPending = true;
                setContract(contract.code, false);
            }
        }
    }

    /**
     * Select a position row for an order.
     * @param row
     */
	public final void selectOrder(int row) {
        // Same as selectOrderForCancel, but it loads sh_flag from reader at the row index and
        // clears isCancelTarget, so the quote computes the close volume through
        // updateHoldQuantity.
        Notifier.showMessageRes(86);
        isCancelTarget = false;
        try {
            Thread.sleep(200);
        } catch (Exception e) {
            
        }
        if ( rows != null ) {
            int index = row - 1;
            if ( index < rows.length ) {
                flag = rows[index][6];
                directionText = rows[index][3];
                shFlag = reader.getFieldValue("sh_flag", index);
                if (shFlag.equals("")) {
                    shFlag = "0";
                }
                
                contract.code = rows[index][0].trim();
                exchangeType = rows[index][7];
                volume = rows[index][1];
                if ( directionText.equals("买入") ) {
                    buySell = 1;
                } else {
                    buySell = 0;
                }
                firstLoad = false;
                quickOrderPending = true;
                setContract(contract.code, false);
            }
        }
    }
    
    /**
     * Order matters here. The exchange is picked from the copied contract before the price, the
     * close volume is computed only if setContract flagged a price change, and waiters are
     * released before priceChanged is cleared.
     */
    public final void setContractInfo(ContractInfo cont) {
    	contract.copyFrom(cont);
        
        updateDefaultExchange();
        
        if ( buySell == 0 ) {
            price = contract.sellPrice;
        } else {
            price = contract.buyPrice;
        }
         
        if ( priceChanged ) {
            updateHoldQuantity();
        }
        onRequestDone();
        notifyWaiters();
        priceChanged = false;
    }

    /**
     * Picks price by buySell after updateDefaultExchange; price must not be null, since equals is
     * called on it. A price of "0" or "" shows a price warning and keeps priceChanged. Any other
     * price releases waiters.
     */
    public final void setContractForOrder(ContractInfo cont) {
        contract.copyFrom(cont);
        updateDefaultExchange();
        if ( buySell == 0 ) {
            price = contract.sellPrice;
        } else {
            price = contract.buyPrice;
        }
        if ( isCancelTarget ) {
            operationType = 0;
        } else {
            updateHoldQuantity();
        }
        Notifier.showMessageRes(87);
        if ( !price.equals("0") && !"".equals(price) ) {
            Notifier.showMessageRes(34865);
            notifyWaiters();
            priceChanged = false;
        } else {
            Notifier.showMessage("当前价格异常，请稍后操作。");
        }
    }

    /**
     * Sends a 301 with the chosen price, code and volume, buySell as direction and operationType
     * as eo_flag.
     */
    public final void submitOrder() {
        Notifier.showMessageRes(86);
        placeOrderAdvanced(price, contract.code, volume, String.valueOf(buySell), String.valueOf(operationType));		
    }

    /**
     * Returns to an open order on the B side with no request code.
     */
    public final void resetOrderState() {
        operationType = 0;
        buySell = 0;
        requestCode = "";
    }

    public final boolean isDefaultExchange() {
        return isDefaultExchange;
    }

    /**
     * Saves the previous code so the heartbeat reply can tell whether the request before it was
     * also a heartbeat. sendRequest refuses the heartbeat while there is no session, because "99"
     * is not "200".
     */
    public final void sendHeartbeat() {
        if ( callback != null ) {
            String[] keys = new String[]{"account"}; 
            lastRequestCode = requestCode;
            requestCode = "99";
            request.buildPacket(sessionId, requestCode, keys);
            request.appendField(session.getAccount());
            callback.retryFlag = false;
            sendRequest(request.getPacket());
        }
    }

    /**
     * Return status details of queried condition orders.
     */
    public final ArrayList getConditionOrders(){
    	
        // Each item holds: 0 code, 1 condition text, 2 order text, 3 condition state name, 4
        // entrust status name, 5 validity text, 6 cond_no, 7 sys_no, 8 exchange_type. Rows whose
        // state name contains 已删除 are dropped.
        ArrayList items = new ArrayList();
        int count = reader.getResultFlag();
        for ( int i = 0; i < count; i++ ) {
            String[] item = new String[9];
            StringBuilder sb = new StringBuilder();
            item[0] = reader.getFieldValue("stock_code", i);
            String state = reader.getFieldValue("cond_comp_type", i);
            // Example: cond_comp_type "1" with price "3500.00" gives "价格≥3500".
            sb.append("价格");
            if ( state.equals("0") ) {
                sb.append("≤");
            } else if ( state.equals("1") ) {
                sb.append("≥");
            }
            sb.append(trimTrailingZeros(reader.getFieldValue("cond_comp_price", i)));
            item[1] = sb.toString();
            
            sb.delete(0, sb.length());
            
            // Example: B, eo_flag "0", price "0" and amount "2" give "买开,市价,2手"; an empty price
            // also reads 市价.
            String dir = reader.getFieldValue("entrust_bs", i);
            if ( dir.equals("B") ) {
                sb.append("买");
            } else if ( dir.equals("S") ) {
                sb.append("卖");
            }
           state = reader.getFieldValue("eo_flag", i);
            if ( state.equals("0") ) {
                sb.append("开");
            } else if ( state.equals("1") || state.equals("2") ) {
                sb.append("平");
            }
            sb.append(",");
           dir = trimTrailingZeros(reader.getFieldValue("entrust_price", i));
            
            if ( dir.equals("0") || dir.equals("") ) {
                sb.append("市价");
            } else {
                sb.append(dir);
            }
            sb.append(",");
            sb.append(reader.getFieldValue("entrust_amount", i));
            sb.append("手");
            item[2] = sb.toString();
            item[3] = reader.getFieldValue("cond_state_name", i);
            item[4] = reader.getFieldValue("entrust_status_name", i);
            
            sb.delete(0, sb.length());
            // Validity codes 1 to 6 get fixed texts; any other value leaves the text empty.
            state = reader.getFieldValue("cond_valid_type", i);
            if ( state.equals("1") ) {
                sb.append("立即完成， 否则撤销");
            } else if ( state.equals("2") ) {
                sb.append("本节有效");
            } else if ( state.equals("3") ) {
               sb.append("当日有效");
            } else if ( state.equals("4") ) {
                sb.append("指定日期前有效");
            } else if ( state.equals("5") ) {
                sb.append("永久有效");
            } else if ( state.equals("6") ) {
                sb.append("集合竞价有效");
            }
            item[5] = sb.toString();
            item[6] = reader.getFieldValue("cond_no", i);
            item[7] = reader.getFieldValue("sys_no", i);
            item[8] = reader.getFieldValue("exchange_type", i);
            if (!item[3].contains("已删除")){
               items.add(item);
            }
       }
        return items;
        
    }

    public final int getPageCount() {
        return pageCount;
    }

    /**
     * Sends 200 with session "0", which sendRequest lets through, and keeps the password in the
     * session for the later 202, 204 and other requests. With a non-null password, entries 0 to 3
     * of loginParams go to the trade client settings. So setAccountInfo must have stored them, and
     * entries 2 and 3 must parse as integers.
     */
    public final void login(String account, String mima) {
        	request.setClientId("3002");
        	request.appKey = AppConfig.getInstance().sessionToken;
            PacketUtil.token=userAccount;
        	String[] keys = new String[]{"account", "password"}; 
        	requestCode = "200";
        	request.buildPacket("0", requestCode, keys);
        	request.appendField(account);
        	request.appendField(mima);
        	session.setPassword(mima);
        	sendRequest(request.getPacket());

        	if (mima != null) {
        		GlobalConfig.getTradeClient().loginStatus.loginId = loginParams[0];
        		GlobalConfig.getTradeClient().loginStatus.loginPassword = loginParams[1];
        		GlobalConfig.getTradeClient().stockSettingsStore.saveTrade = Integer.parseInt(loginParams[2]);
        		GlobalConfig.getTradeClient().stockSettingsStore.tradeSel = Integer.parseInt(loginParams[3]);
        		GlobalConfig.getTradeClient().stockSettingsStore.save();
        	}

    }     

    /** A quick close or lock (selectOrder / selectOrderForCancel) waits for its contract's quote. */
    private boolean quickOrderPending = false;

    /**
     * A quote of the traded contract arrived (AppConfig, tag 1005): a quick close or lock picked
     * on the positions table takes its price and asks for confirmation (setContractForOrder).
     */
    public final void onContractQuote(ContractInfo cont) {
        // The flag is cleared before the call, so one selection applies one quote.
        if (quickOrderPending) {
            quickOrderPending = false;
            setContractForOrder(cont);
        }
    }

    /**
     * The settlement statement was confirmed (JDialog type 1): replies are taken again and the
     * confirmation goes to the server (205); its answer (34851) leads the dialog to the order
     * screen.
     */
    public final void activate() {
        // isActive is set before the query because onDataReceived drops the 205 reply while it is
        // false.
        isActive = true;
        queryAccountStatus();
    }

    /**
     * Copies the contract and resets to an open order with no price change; contractId gets the
     * trimmed code.
     */
    public final void setContractPrice(ContractInfo cont) {
        contract.copyFrom(cont);
        contractId = cont.code.trim();
        operationType = 0;  //默认为开仓操作
        priceChanged = false;
    }
}
