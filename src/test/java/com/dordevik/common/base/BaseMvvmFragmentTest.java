/*
 * Tests BaseMvvmFragment with a minimal ViewBinding, which has a static inflate(LayoutInflater),
 * and a Page subclass that logs its hooks. Adding the page with commitNow must run init,
 * registerViewModel and initData in that order, with mViewModel already set. The fragment's view
 * must be the binding's root, and an error set on the model's error LiveData must reach
 * requestError.
 */
package com.dordevik.common.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import com.dordevik.common.mvvm.BaseViewModel;
import com.dordevik.common.mvvm.ErrorData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The fragment base: binding from the type argument, and registerViewModel() before initData(). */
@RunWith(RobolectricTestRunner.class)
public class BaseMvvmFragmentTest {

    public static class Binding implements ViewBinding {
        final FrameLayout root;

        Binding(FrameLayout root) {
            this.root = root;
        }

        /**
         * Offers the same static inflate(LayoutInflater) that generated bindings have, wrapping a
         * bare FrameLayout that the test later compares with getView().
         */
        public static Binding inflate(LayoutInflater inflater) {
            return new Binding(new FrameLayout(inflater.getContext()));
        }

        @NonNull
        @Override
        public View getRoot() {
            return root;
        }
    }

    public static class Page extends BaseMvvmFragment<Binding, BaseViewModel> {
        final List<String> calls = new ArrayList<>();
        ErrorData shown;

        @Override
        protected BaseViewModel getViewModel() {
            // Uses the base class's context field as the ViewModelStoreOwner that supplies the
            // model.
            return new ViewModelProvider(context).get(BaseViewModel.class);
        }

        @Override
        public void init() {
            calls.add("init");
        }

        @Override
        protected void registerViewModel() {
            // Records whether mViewModel is already assigned when registration runs; the assertion
            // expects "register".
            calls.add(mViewModel == null ? "register without model" : "register");
        }

        @Override
        public void initData() {
            calls.add("initData");
            // setValue delivers synchronously on the main thread, so requestError sees this error
            // only if the base class observes the error LiveData by now.
            mViewModel.getErrorLiveData().setValue(new ErrorData("失败"));
        }

        @Override
        protected void requestError(ErrorData errorData) {
            shown = errorData;
        }
    }

    @Test
    public void viewModelIsRegisteredBeforeDataLoadsAndErrorsReachThePage() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Page page = new Page();
        // commitNow runs the transaction synchronously, so the fragment's lifecycle hooks have run
        // before the assertions.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        assertEquals(Arrays.asList("init", "register", "initData"), page.calls);
        assertSame(page.mBinding.root, page.getView());
        assertEquals("失败", page.shown.msg);
    }
}
