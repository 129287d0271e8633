/*
 * Shows a countdown dialog and then makes the activity leave the meeting. The constructor marks
 * the activity as exiting, locks it to portrait, shows the starting count and queues message 2 on
 * the static handler one second later. Message 2 calls PleaseQuitMeeting and starts message 1
 * after 100 ms. Each message 1 decrements ntime, updates the text and reschedules itself every
 * second. At zero it dismisses the dialog and calls exit1. With n_time 5 the count shows 4 at
 * about 1.1 s and 0 at about 5.1 s.
 */
package com.gallelor.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import com.gallelor.android.ActiveMeeting7.ActiveMeeting7Activity;
import com.gallelor.android.ActiveMeeting7.R;

public class Please_quit extends Dialog 
{

	TextView				m_pleasequit;
	/**
	 * Static, so it survives between dialogs. It is set to null on dismiss and at zero so the next
	 * dialog creates a fresh one.
	 */
	public static InviteHandler 	m_inviteHandler;
	public int 				ntime   = 5;
	String 					m_pleasequit1 = "";
	String 					m_pleasequit2 = "";
	Context 				m_context;
	boolean 				myexit = false;
	
	public Please_quit(Context context, int theme,  String pleasequit1,String pleasequit2,int n_time) {
		super(context, theme);
		this.m_context = context;
		this.setContentView(R.layout.imm_pleasequit);
		m_pleasequit1 = pleasequit1;
		m_pleasequit2 = pleasequit2;
		myexit   = false;
		ntime = n_time;
		if(ntime ==3)
			myexit =true;
		
		// A handler left over from an earlier dialog is reused instead of being replaced.
		if(m_inviteHandler==null)
		{
			m_inviteHandler 	 = new InviteHandler();
			
		}
		
		
		ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_isExitActivityMeeting7Activity = true;
		ActiveMeeting7Activity.m_ActiveMeeting7Activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		m_pleasequit			 =(TextView)findViewById(R.id.imm_please_quit_id);
		// The first text comes from string resources, but later ticks use the pleasequit1 and
		// pleasequit2 strings passed in.
		m_pleasequit.setText(m_context.getString(R.string.imm_please_quit)+n_time+m_context.getString(R.string.imm_please_quit1));
		m_inviteHandler.sendEmptyMessageDelayed(2,1000);
	
	}
    /**
     * Removing every pending message stops the countdown, so dismissing early means neither exit1
     * nor a later PleaseQuitMeeting runs.
     */
    public void dismiss() 
	{
  	  try
  	  {
  		  if(m_inviteHandler != null)
  		  {
				m_inviteHandler.removeCallbacksAndMessages(null);
				m_inviteHandler = null;

  		  }
  	  }
	  catch (Exception e) 
	  {
	    e.printStackTrace();
	  }
	 super.dismiss();		
	}
    public void onStart() 
    {
	    super.onStart();	    
	}	

    public class InviteHandler extends Handler
	{
	
		public InviteHandler() 
		{
			 
	 	 }
	
		public  InviteHandler(Looper L) 
		{
		  super(L);
		}
	
	    public void handleMessage(Message nMsg) 
	    {
	      super.handleMessage(nMsg);
		  try
		  {
		  switch (nMsg.what) 
		  {
		     case 2:
		    	 m_inviteHandler.sendEmptyMessageDelayed(1,100);
		    	 ActiveMeeting7Activity.m_ActiveMeeting7Activity.PleaseQuitMeeting();
		    	 break;
		      case 1:
		    	  {
		    		  ntime--;
		    		  
		    		  m_pleasequit.setText(m_pleasequit1+ntime+m_pleasequit2);
		    		  // At zero no further message 1 is queued, and dismiss has already cleared
		    		  // and nulled the static handler. Any exception in a tick, such as a null
		    		  // handler, is swallowed by the empty catch.
		    		  if(ntime==0)
		    		  {
		    			  m_inviteHandler.removeMessages(1);
		    			  Please_quit.this.dismiss();
		    			  m_inviteHandler=null;
		    			  ActiveMeeting7Activity.m_ActiveMeeting7Activity.exit1();
		    			  return ;
		    		  }
		    		  m_inviteHandler.sendEmptyMessageDelayed(1, 1000);
		    	  }
			  }
		  }
		  catch(Exception e)
		  {
		  }	
		}
	}
 }
