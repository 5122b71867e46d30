/*
 * Packs three coroutine bodies into one SuspendLambda and picks among them by kind, which is fixed
 * per instance and copied into every instance made from it. invoke never runs this instance
 * directly. It builds a fresh copy through create, stores the first argument in that copy's input
 * and runs its invokeSuspend with Unit, so each run works on its own object. Kinds 0 and 1 differ
 * only in their log text. Both return input as the result, while kind 2 returns Unit to its
 * caller.
 */
package unnamed;

import android.util.Log;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;

/**
 * One class serves three coroutine bodies, chosen by kind. Kinds 0 and 1 log camera-open progress,
 * clear the holder's element and return the camera. Kind 2 calls e with holder and value.
 */
public final class CameraOpenContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
   /**
    * Assigned by create from invoke's first argument; invokeSuspend reads it, so it must be set
    * before that call.
    */
   public Object input;
   public final int kind;
   public final Object holder;
   public final Object value;

   public CameraOpenContinuation(Object holder, Object value, Continuation completion, int kind) {
      // Arity 2 matches invoke's two arguments, the receiver value and the continuation.
      super(2, completion);
      this.kind = kind;
      this.holder = holder;
      this.value = value;
   }

   @Override
   public final Continuation create(Object input, Continuation completion) {
      // Each branch casts holder and value to the types its kind expects, so a kind paired with
      // the wrong objects fails here with ClassCastException.
      switch (this.kind) {
         case 0: {
            CameraOpenContinuation continuation = new CameraOpenContinuation((Ref.ObjectRef) this.holder, (String) this.value, completion, 0);
            continuation.input = input;
            return continuation;
         }
         case 1: {
            CameraOpenContinuation continuation = new CameraOpenContinuation((Ref.ObjectRef) this.holder, (String) this.value, completion, 1);
            continuation.input = input;
            return continuation;
         }
         default: {
            CameraOpenContinuation continuation = new CameraOpenContinuation((yl1) this.holder, (Long) this.value, completion, 2);
            continuation.input = input;
            return continuation;
         }
      }
   }

   @Override
   public final Object invoke(Object first, Object second) {
      Unit unit = Unit.INSTANCE;
      switch (this.kind) {
         case 0:
            // The copy's result, the camera held in input, goes straight back to the caller.
            return ((CameraOpenContinuation) this.create((eh1) first, (Continuation) second)).invokeSuspend(unit);
         case 1:
            return ((CameraOpenContinuation) this.create((eh1) first, (Continuation) second)).invokeSuspend(unit);
         // Kind 2 ignores what invokeSuspend returns and answers Unit itself.
         default: {
            ((CameraOpenContinuation) this.create((cd1) first, (Continuation) second)).invokeSuspend(unit);
            return unit;
         }
      }
   }

   @Override
   public final Object invokeSuspend(Object result) {
      switch (this.kind) {
         case 0: {
            // Rethrows any failure carried in result before logging or touching the holder.
            ResultKt.throwOnFailure(result);
            eh1 camera = (eh1) this.input;
            // The holder is the same Ref.ObjectRef passed to create, so any code sharing it sees
            // its element set to null after this step.
            Log.d("CXCP", "tryOpenCamera: openCamera() for " + CameraId.formatId((String) this.value) + " returned");
            ((Ref.ObjectRef) this.holder).element = null;
            return camera;
         }
         case 1: {
            ResultKt.throwOnFailure(result);
            eh1 camera = (eh1) this.input;
            Log.d("CXCP", "tryOpenCamera: " + CameraId.formatId((String) this.value) + " opened");
            ((Ref.ObjectRef) this.holder).element = null;
            return camera;
         }
         default:
            ResultKt.throwOnFailure(result);
            ((cd1) this.input).e((yl1) this.holder, (Long) this.value);
            return Unit.INSTANCE;
      }
   }
}
