/*
 * Decides which view events pass an Rx filter. The first event ever seen is kept as the view's
 * initial state and dropped. Later events equal to it are also dropped, until a different event
 * arrives or setInput is called. setInput records a value that was set in code, and the next event
 * is dropped only if it equals that value. Every Func1 returned by filter() reads and writes these
 * same fields.
 */
package ch.tutti.mvvm.view;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.Comparator;

import rx.functions.Func1;

/**
 * This class keeps the initial state from a view and avoids operating based on its initialization.
 */
public class EventsFilter<INPUT extends Serializable>{
    private final Comparator<INPUT> mComparator;
    private INPUT mInitialInput;
    private boolean mInitialSet = false;
    private boolean mInitialConsumed = false;
    private INPUT mLastInput;
    private boolean mLastSet = false;

    public EventsFilter(Comparator<INPUT> comparator){
        mComparator = comparator;
    }

    public void setInput(@Nullable INPUT input){
        mLastInput = input;
        mLastSet = true;
        consumeInitial();
    }

    private void consumeInitial() {
        mInitialConsumed = true;
        mInitialInput = null;
    }

    public Func1<? super INPUT, Boolean> filter() {
        return new Func1<INPUT, Boolean>(){

            @Override
            public Boolean call(INPUT input) {
                // mInitialSet is never reset, so only the first event in this instance's life
                // becomes the initial one.
                if(!mInitialSet){
                    mInitialInput = input;
                    mInitialSet = true;
                    mInitialConsumed = false;
                    return false;
                }else{
                    if(!mInitialConsumed){
                        boolean initialMatchingInput = mComparator.compare(input,mInitialInput) == 0;
                        if(initialMatchingInput){
                            return false;
                        }else{
                            consumeInitial();
                        }
                    }
                    // The recorded input is cleared after this one comparison, so it can suppress
                    // only the first event after setInput.
                    if(mLastSet){
                        mLastSet = false;
                        INPUT lastInput = mLastInput;
                        mLastInput = null;
                        return mComparator.compare(input, lastInput) != 0;
                    }else{
                        return true;
                    }
                }
            }
        };
    }
}
