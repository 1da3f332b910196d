package com.norlerel.lawyer.activity;

import com.google.gson.reflect.TypeToken;
import com.norlerel.lawyer.model.DemandModel;

/**
 * Subclassed with DemandModel as its type argument. Its getType() result is passed to the parser when
 * one demand is read.
 */
class DemandTypeToken extends TypeToken<DemandModel>
{
  final DemandLoadCallback callback;

  DemandTypeToken(DemandLoadCallback callback)
  {
    this.callback = callback;
  }
}
