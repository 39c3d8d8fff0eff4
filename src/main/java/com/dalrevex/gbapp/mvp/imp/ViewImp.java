package com.dalrevex.gbapp.mvp.imp;

import com.dalrevex.gbapp.mvp.base.BaseModeToView;

/**
 * View Imp
 */
public interface ViewImp extends BaseModeToView{

}
