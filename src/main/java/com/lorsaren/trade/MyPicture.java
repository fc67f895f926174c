/*
 * Draws a four-digit numeric captcha as a TextView: a white box, 100 short black strokes and the
 * digits with a random vertical shift. init fixes the size in dp and every random position once,
 * so touching the view redraws new digits over the same noise and sets refreshed to 1. getCode
 * returns the last generated digits, while setCode only changes what is drawn.
 */
package com.lorsaren.trade;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.TextView;

import java.util.Random;

/**
 * 
 *定义验证码图片类，方法生成验证码。 
 */
public class MyPicture extends TextView{
	//定义宽度和高度。  
	int width = 140;
    int height = 60;
    private Paint p;  //定义画笔。  
    //定义生成验证码的变量  
    String code;
    String [] str;  
    int[]a1; 
    int[]a2; 
    int[]b1; 
    int[]b2; 
    int offset,offsetIndex; 
    //获取到验证码  
   private String generatedCode;  
   //定义随机数。  
   Random random = null;  
   int refreshed =  0;
	
	public MyPicture(Context context) {
		super(context);
		init();
		
	}
	public MyPicture(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();	
	}	
	public MyPicture(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	// 分辨率兼容函数
	private int handleDiv(int size)
	{
		// Converts dp to pixels; for example, 80 dp at a density of 2 gives 160.
		return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, getResources().getDisplayMetrics());
	}
	
	private void init() {
		width = handleDiv(80);
		height= handleDiv(40);
		p = new Paint();
		//验证码，四位随机数。
        code = this.generateCode();
		//生成验证码放在数组里面  
		str = new String[4];
		//把100个点放在数组里面---100个点的坐标 
	    a1 = new int[100];
	    a2 = new int[100];
	    //线段
	    b1 = new int[8];
	    b2 = new int[8];  
		random = new Random();
		//生成100个点  
	    for(int i = 0; i< 100; i ++){
	    	a1[i] = random.nextInt(width);
	    	a2[i] = random.nextInt(height);	   	
	    }
	    //生成8条线的两组点坐标
	    for(int i = 0; i< 8; i ++){
	    	b1[i] = random.nextInt(width);
	    	b2[i] = random.nextInt(height);	   	
	    }
	    //0 ~ 6之间的整数  
	    offset = random.nextInt(7);
	    //0 ~ 2之间的整数  
	    offsetIndex = random.nextInt(3);
	}
	private String generateCode(){		
		// Each call uses a new Random to pick 4 characters from the ten digits, and it stores the
		// result in generatedCode as well as returning it.
		StringBuffer codeReset = new StringBuffer("0123456789");		
		StringBuffer sb = new StringBuffer();  
        Random r = new Random();  
        int range = codeReset.length();  
        //生成4位随机数   
        for(int i = 0; i < 4; i ++){
        	sb.append(codeReset.charAt(r.nextInt(range)));  
        }   
        //接收生成的4位随机数
        generatedCode = sb.toString(); 
        return sb.toString();  
	}
	//对外提供随机数
	public final String getCode(){
		return this.generatedCode;
	}
	
	//对外指定随机数
	public final void setCode(String code)
	{
		// Changes only the drawn digits; getCode still returns generatedCode. The value needs at
		// least 4 characters, or substring in onDraw throws.
		this.code=code;
	}
	//对外提供标记，1表示验证码已刷新
    public final int getRefreshed()
    {
    	return refreshed;
    }
	/* 画图 */
	@Override
	protected void onDraw(Canvas canvas) {		
		p.setAntiAlias(true);
	    p.setColor(Color.WHITE);  
	    // 画一个图片  
	    canvas.drawRect(new Rect(0, 0, width, height), p);  
	    for (int i = 0; i < 100; i++) {  
	        p.setStrokeWidth(handleDiv(1));  
	        p.setColor(Color.BLACK);  
	        canvas.drawLine(a1[i], a2[i], a1[i]+2, a2[i]+2, p);  
	    }  
	    //画线段   
	    
	    for (int i = 0; i < 8; i++) {  
	        // This text size is the one drawText uses below.
	        p.setTextSize(handleDiv(20)); 
	        canvas.drawLine(b1[i],b2[i],b1[i],b2[i], p); 
	    }  
	    
	     // Splits the width into four cells; each digit is drawn 5 px into its cell.
	     int w = width/str.length;  
	     for(int i = 0; i < str.length; i ++){  
	    	 str[i] = code.substring(i, i+1);  
	    	 int c;  
		     // Digits where (i+1) % 3 equals offsetIndex are raised by offset and the rest
		     // lowered. For example, with offsetIndex 1, digits 0 and 3 are raised; at density 1
		     // with offset 4 their baselines are 31 versus 39.
		     if((i+1) % 3 == offsetIndex)  
		    	 c = handleDiv(25) - offset;  
		     else   
		    	 c = handleDiv(25) + offset;  
		     //画验证码  
		     canvas.drawText(str[i], w*i+5, c+10, p);  
		 }  
	     super.onDraw(canvas);
	}
	//触摸屏幕，验证码刷新
	@Override
	public boolean onTouchEvent(MotionEvent event) 
	{
		 //重新生成验证码
		this.code = this.generateCode();
		// The flag stays 1 after the first touch; nothing in this class resets it.
		refreshed=1;
		//刷新画面
		this.postInvalidate();	
		return super.onTouchEvent(event);
	}
}
