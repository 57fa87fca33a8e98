package com.garsator.widgets.pullScrollView;

import android.view.View;
import android.view.animation.Animation;

public  interface IPullDownElastic{
	/**
	 * Header states passed to changeElasticState as elasticState; the four values must stay
	 * distinct so each state can be told apart.
	 */
	public static final int RELEASE_To_REFRESH  = 0;
	public static final int PULL_To_REFRESH  = 1;
	public static final int REFRESHING  = 2;
	public static final int DONE  = 3;
	public abstract int getElasticHeight();
	public abstract void clearAnimation() ;
	public abstract void startAnimation(Animation animation);
	public abstract void changeElasticState(int elasticState, boolean isBack);
	public abstract View getElasticLayout();
	public abstract void setLastUpdateText(String lastUpdate);
	public void setTips(String tips);
	public void showLastUpdate(int visibility);
	public void showArrow(int visibility);
	public void showProgressBar(int visibility);
	

}
