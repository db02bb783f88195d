/*
 * Runnable that, when run, passes its held Splash to Splash.access$000.
 */
package com.net.liveblob.activity;

class SplashRunnable implements Runnable
{
    final Splash this$0;


    SplashRunnable(Splash splash)
    {
        this$0 = splash;
    }

    @Override
    public void run()
    {
        Splash.access$000(this$0);
    }
}
