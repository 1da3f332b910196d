package com.norlerel.lawyer.activity;

import com.google.gson.reflect.TypeToken;
import com.norlerel.lawyer.model.DemandModel;

import java.util.List;

/**
 * Subclassed with List<DemandModel> as its type argument. Its getType() result is passed to the parser
 * when the demand list is read.
 */
class DemandListTypeToken2 extends TypeToken<List<DemandModel>>
{
  final OrderDemandListCallback callback;

  DemandListTypeToken2(OrderDemandListCallback callback)
  {
    this.callback = callback;
  }
}
