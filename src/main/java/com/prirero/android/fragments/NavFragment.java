/*
 * Base class for nav screens. createNavFragment picks the subclass for a NavDoc's nav string,
 * instantiates it reflectively, and converts the doc into that subclass's declared doc type. On
 * each resume the fragment then sets the host activity's title from that doc.
 */
package com.prirero.android.fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prirero.android.NavFragmentType;
import com.prirero.android.PrireRoActivity;
import com.prirero.android.helpers.TrHelper;
import com.prirero.android.models.navdoc.NavDoc;
import com.prirero.android.utils.ObjectMapperFactory;

import java.lang.reflect.ParameterizedType;

/**
 * Fragment showing one nav.
 *
 * @param <D> the nav's document type
 * @param <V> the nav's view
 */
public class NavFragment<D extends NavDoc, V> extends CoreFragment {

    protected D navDoc;
    protected V view;
    /**
     * Translation helper singleton, fetched when the fragment is constructed.
     */
    protected TrHelper mTrHelper = TrHelper.getInstance();

    /**
     * Creates the fragment that NavFragmentType gives for the doc's nav string, holding the whole
     * doc as that fragment's doc type.
     *
     * @throws IllegalStateException for an unknown nav string
     */
    @SuppressWarnings("unchecked")
    public static NavFragment createNavFragment(NavDoc navDoc) {
        Class<? extends NavFragment> fragmentClass = NavFragmentType.fromString(navDoc.getNav()).getFragmentClass();
        // The class comes from NavFragmentType, so a nav string with no fragment class ends here.
        if (fragmentClass == null) {
            throw new IllegalStateException("Unknown nav: " + navDoc.getNav());
        }
        try {
            // Needs a public no-argument constructor; reflection failures become
            // IllegalStateException.
            NavFragment fragment = fragmentClass.newInstance();
            // Reads D from the direct generic superclass. This works only when fragmentClass
            // itself extends a parameterised NavFragment, as every subclass here does; otherwise
            // the ParameterizedType cast throws ClassCastException.
            Class<? extends NavDoc> docClass = (Class<? extends NavDoc>)
                    ((ParameterizedType) fragmentClass.getGenericSuperclass()).getActualTypeArguments()[0];
            // Jackson converts the doc into docClass; for NavDoc-typed subclasses this yields an
            // equivalent NavDoc.
            fragment.navDoc = ObjectMapperFactory.getObjectMapper().convertValue(navDoc, docClass);
            return fragment;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    protected View inflateFragmentView(LayoutInflater inflater, ViewGroup container, int layoutId) {
        return inflater.inflate(layoutId, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle();
    }

    public void setTitle() {
        // Needs navDoc, which only createNavFragment sets.
        setTitle(navDoc.getTitle());
    }

    public void setTitle(String title) {
        // getActivity() is null before attach and after detach, so the title is then skipped.
        if (getActivity() != null) {
            getActivity().setTitle(title);
        }
    }

    public PrireRoActivity getPrireRoActivity() {
        // Assumes the host is PrireRoActivity; any other host throws ClassCastException.
        return (PrireRoActivity) getActivity();
    }

    protected void onReloadTriggered() {
    }
}
