/*
 * Shows an option's quote: a nested FutureQuoteView for the common price fields, plus a table of
 * option-specific figures. onTaxisData passes the option data to the nested view first. It then
 * reads the underlying future from the summary in AppConfig's option table. From that it derives
 * intrinsic value, time value, premium rate and leverage, using the strike (bidPressure), the
 * exercise ratio (askPressure), the call/put flag (bidFlag) and the two prices.
 */
package com.lorsaren.market.update;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.auth.login.AppConfig;
import com.game.net.records.FuturesNowData;
import com.zscfandroid_donghangqihuo.R;
import app.util.CommonUtils;

/**
 * 期权表格
 */
public final class OptionsTableView extends TaxisSubPanel {
	private FutureQuoteView futuresTable = null;
	private ViewGroup optionsContainer = null;
	private TextView tvType = null, tvExerciseType = null,tvExerciseKind = null, tvExercisePrice = null;
	private TextView tvDueDate = null, tvRemainderDays = null, tvInnerValue = null, tvTimeValue = null;
	private TextView tvPremiumRate = null, tvLeverage = null, tvExerciseRate = null, tvHistoryVolatility = null;

	private OptionsTableView(Activity activity) {
		super(null, activity);
		LayoutInflater layoutInflater = LayoutInflater.from(activity);
		View futureInfoView = layoutInflater.inflate(R.layout.layout_futures_taxis_table, null);
		
		this.futuresTable = new FutureQuoteView(futureInfoView, activity);
		
		View layoutInfo = layoutInflater.inflate(R.layout.layout_options_taxis_table, null);
		this.view = layoutInfo;
		this.tvType = (TextView) this.view.findViewById(R.id.tvOptionsType);//类型
		this.tvExerciseType = (TextView) this.view.findViewById(R.id.tvoptionsExerciseType);//执行类型
		this.tvExerciseKind = (TextView) this.view.findViewById(R.id.tvoptionsExerciseKind);//行权方向
		this.tvExercisePrice = (TextView) this.view.findViewById(R.id.tvoptionsExercisePrice);//行权价格
		this.tvDueDate = (TextView) this.view.findViewById(R.id.tvoptionsDueDate);//到期日
		this.tvRemainderDays = (TextView) this.view.findViewById(R.id.tvoptionsRemainderDays);//剩余天数
		this.tvInnerValue = (TextView) this.view.findViewById(R.id.tvoptionsInnerValue);//内在价值
		this.tvTimeValue = (TextView) this.view.findViewById(R.id.tvoptionsTimeValue);//时间价值
		this.tvPremiumRate = (TextView) this.view.findViewById(R.id.tvoptionsPremiumRate);//溢价率
		this.tvLeverage = (TextView) this.view.findViewById(R.id.tvoptionsLeverage);//杠杆
		this.tvExerciseRate = (TextView) this.view.findViewById(R.id.tvoptionsExerciseRate);//行权比例
		this.tvHistoryVolatility = (TextView) this.view.findViewById(R.id.tvoptionsHistoryVolatility);//历史波动率
		this.optionsContainer = (ViewGroup) this.view.findViewById(R.id.layout_options_future_id);
		// The futures layout is inflated separately and added inside layout_options_future_id, so
		// one view holds both tables.
		this.optionsContainer.addView(this.futuresTable.getView());
	}

	/**
	 * The byte argument is ignored; this only delegates to the private constructor.
	 */
	public OptionsTableView(Activity activity, byte b) {
		this(activity);
	}

	@Override
	public final void onTaxisData(FuturesNowData futuresNowData, short s, int i) {
		this.futuresTable.onTaxisData(futuresNowData, s, i); // 行情信息
		

		this.tvType.setText("-");
		this.tvType.setTextColor(-7);
		// askFlag 1 or 2 picks the exercise style; any other value leaves the text from the
		// previous update in place.
		if (1 == futuresNowData.askFlag) { //行权类型
			this.tvExerciseType.setText("美式");
		} else if (2 == futuresNowData.askFlag) {
			this.tvExerciseType.setText("欧式");
		}
		this.tvExerciseType.setTextColor(-7);
		// bidFlag 2 marks a call and 1 a put; the same flag steers the intrinsic value and the
		// premium rate below.
		if (2 == futuresNowData.bidFlag) { //行权方向
			this.tvExerciseKind.setText("购");
			this.tvExerciseKind.setTextColor(Color.RED);
		} else if (1 == futuresNowData.bidFlag) {
			this.tvExerciseKind.setText("沽");
			this.tvExerciseKind.setTextColor(Color.GREEN);
		}
		
		FuturesNowData underlying = new FuturesNowData(); // 期货行情信息
		// Without a summary, underlying stays a freshly constructed object, so the
		// underlying-based figures use its default fields.
		if (AppConfig.getInstance().optionTable.getSummary() != null) {
			underlying.copyFrom(AppConfig.getInstance().optionTable.getSummary());
		}
		byte underlyingDecimals = underlying.depthBook.digits;
		float underlyingPrice = underlying.lastPrice; // 现价
		byte optionDecimals = futuresNowData.depthBook.digits;
		
		// 显示行权价格
		this.tvExercisePrice.setText(CommonUtils.formatFloat(
				futuresNowData.bidPressure, underlyingDecimals));
		this.tvExercisePrice.setTextColor(-16711681);
		
		// 显示到期日
		this.tvDueDate.setText(new StringBuilder(String.valueOf(futuresNowData.bidSize))
				.toString());
		this.tvDueDate.setTextColor(-7);
		
		// 显示剩余天数
		String xx = CommonUtils.daysUntil(new StringBuilder(String
				.valueOf(futuresNowData.bidSize)).toString());
		if (xx.equals(("")) ){
			xx = "-";
		}
		this.tvRemainderDays.setText(xx);
		this.tvRemainderDays.setTextColor(-7);
		
		// 内在价值
		if (underlyingPrice == 0.0f) {
			underlyingPrice = underlying.prevSettle;
		}
		// Intrinsic value is underlying minus strike for a call and strike minus underlying for a
		// put, floored at 0. A zero last price for the underlying is first replaced by prevSettle.
		// Example: underlying 3500 and strike 3400 give 100 for a call and 0 for a put, and 0
		// prints as "-".
		float innerValue = 0f;
		if (underlyingPrice > 0.0f) {
			if (futuresNowData.bidFlag == 2) {
				innerValue = underlyingPrice - futuresNowData.bidPressure;
			} else if (futuresNowData.bidFlag == 1) {
				innerValue = futuresNowData.bidPressure - underlyingPrice;
			}
			if (innerValue < 0f) {
				innerValue = 0;
			}
		}
		if (innerValue > 0f && underlyingPrice > 0f) {
			this.tvInnerValue.setText(CommonUtils.formatFloat(innerValue, optionDecimals));
		} else {
			this.tvInnerValue.setText("-");
		}
		this.tvInnerValue.setTextColor(-7);
		
		// 时间价值
		float optionPrice = futuresNowData.lastPrice;
		if (optionPrice == 0.0f) {
			optionPrice = futuresNowData.prevSettle;
		}
		// Time value is the option price minus intrinsic value, with prevSettle used when
		// lastPrice is 0. For example, an option price of 120 and an intrinsic value of 100 show
		// 20.
		if (underlyingPrice <= 0.0f || optionPrice <= 0.0f || optionPrice - innerValue <= 0.0f) {
			this.tvTimeValue.setText("-");
		} else {
			this.tvTimeValue.setText(CommonUtils.formatFloat((optionPrice - innerValue), optionDecimals));
		}
		this.tvTimeValue.setTextColor(-7);
		
		// 溢价率
		if (underlyingPrice > 0.0f && futuresNowData.askPressure > 0.0f) {
			// Premium rate is a percentage: the strike plus or minus the option price per exercise
			// ratio, compared with the underlying. Call example: strike 3400, price 120, ratio 1
			// and underlying 3500 give (3520 / 3500 - 1) * 100 ≈ 0.57. If the flag is neither 1
			// nor 2, the rate stays 0.
			float premiumRate = 0.0f;
			if (futuresNowData.bidFlag == 2) {
				premiumRate = ((futuresNowData.bidPressure + (optionPrice / futuresNowData.askPressure)) / underlyingPrice - 1.0f) * 100.0f;
			} else if (futuresNowData.bidFlag == 1) {
				premiumRate = (1.0f - ((futuresNowData.bidPressure - (optionPrice / futuresNowData.askPressure)) / underlyingPrice)) * 100.0f;
			}
			this.tvPremiumRate.setText(CommonUtils.formatFloat(premiumRate, 2));
		} else {
			this.tvPremiumRate.setText("-");
		}
		this.tvPremiumRate.setTextColor(-7);
		
		// 杠杆
		if (underlyingPrice <= 0.0f || optionPrice <= 0.0f || futuresNowData.askPressure <= 0.0f) {
			this.tvLeverage.setText("-");
		} else {
			// Leverage is the underlying price over ratio times option price, so 3500 / (1 * 120)
			// ≈ 29.17. If any of these inputs is not positive, "-" is shown instead.
			this.tvLeverage.setText(CommonUtils.formatFloat(underlyingPrice / (futuresNowData.askPressure * optionPrice), 2));
		}
		this.tvLeverage.setTextColor(-7);
		
		// 行权比例
		this.tvExerciseRate.setText(new StringBuilder(String.valueOf(futuresNowData.askPressure)).toString());
		this.tvExerciseRate.setTextColor(-7);
		
		// 历史波动率
		this.tvHistoryVolatility.setText("");
		
	}
}
