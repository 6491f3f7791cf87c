/*
 * Flowable operator that runs side-effect callbacks for each item, error and completion of a
 * source before passing the signal downstream, then runs an after-terminate action.
 * subscribeActual picks a conditional or a plain wrapper subscriber depending on the downstream
 * type, and both wrappers apply the same rules. When the downstream fuses with the upstream queue,
 * items no longer arrive through onNext but are pulled through poll, so poll runs the callbacks
 * itself. A throwing onNext or onComplete callback cancels upstream and becomes an error through
 * fail. A throwing onError callback is combined with the original error, and a throwing
 * after-terminate action goes to the global RxJavaPlugins handler.
 */
package app.net;

import io.reactivex.Flowable;
import io.reactivex.annotations.Nullable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.fuseable.ConditionalSubscriber;
import io.reactivex.internal.subscribers.BasicFuseableConditionalSubscriber;
import io.reactivex.internal.subscribers.BasicFuseableSubscriber;
import io.reactivex.internal.util.ExceptionHelper;
import io.reactivex.plugins.RxJavaPlugins;
import org.reactivestreams.Subscriber;

public final class DoOnEachObservable<T> extends SourceObservable2<T, T> {
   public final Consumer<? super T> onNext;
   public final Consumer<? super Throwable> onError;
   public final Action onComplete;
   public final Action onAfterTerminate;

   public DoOnEachObservable(Flowable<T> source, Consumer<? super T> onNext, Consumer<? super Throwable> onError, Action onComplete, Action onAfterTerminate) {
      super(source);
      this.onNext = onNext;
      this.onError = onError;
      this.onComplete = onComplete;
      this.onAfterTerminate = onAfterTerminate;
   }

   @Override
   public void subscribeActual(Subscriber<? super T> s) {
      // A conditional downstream gets the conditional wrapper so that tryOnNext answers pass
      // through unchanged.
      if (s instanceof ConditionalSubscriber) {
         this.source.subscribe(new DoOnEachConditionalSubscriber<>((ConditionalSubscriber)s, this.onNext, this.onError, this.onComplete, this.onAfterTerminate));
      } else {
         this.source.subscribe(new DoOnEachSubscriber<>(s, this.onNext, this.onError, this.onComplete, this.onAfterTerminate));
      }

   }

   /**
    * Wrapper for ConditionalSubscriber downstreams; unlike the plain variant it also implements
    * tryOnNext.
    */
   public static final class DoOnEachConditionalSubscriber<T> extends BasicFuseableConditionalSubscriber<T, T> {
      public final Consumer<? super T> onNext;
      public final Consumer<? super Throwable> onError;
      public final Action onComplete;
      public final Action onAfterTerminate;

      public DoOnEachConditionalSubscriber(ConditionalSubscriber<? super T> actual, Consumer<? super T> onNext, Consumer<? super Throwable> onError, Action onComplete, Action onAfterTerminate) {
         super(actual);
         this.onNext = onNext;
         this.onError = onError;
         this.onComplete = onComplete;
         this.onAfterTerminate = onAfterTerminate;
      }

      @Override
      public void onNext(T t) {
         if (!this.done) {
            // A nonzero sourceMode means the upstream queue is fused, so the null onNext only
            // signals that items are ready and the callback runs later in poll.
            if (this.sourceMode != 0) {
               this.downstream.onNext((T)null);
            } else {
               // If the callback throws, the item is not forwarded and the stream fails instead.
               try {
                  this.onNext.accept(t);
               } catch (Throwable e) {
                  this.fail(e);
                  return;
               }

               this.downstream.onNext(t);
            }
         }

      }

      @Override
      public boolean tryOnNext(T t) {
         // Returns false when already done or when the callback throws, so the item counts as not
         // consumed; otherwise the downstream's own answer is returned.
         if (this.done) {
            return false;
         } else {
            try {
               this.onNext.accept(t);
            } catch (Throwable e) {
               this.fail(e);
               return false;
            }

            return this.downstream.tryOnNext(t);
         }
      }

      @Override
      public void onError(Throwable t) {
         if (this.done) {
            RxJavaPlugins.onError(t);
         } else {
            // chained stays true unless the onError callback throws, in which case the downstream
            // gets a CompositeException with both errors instead of the original one.
            boolean chained = true;
            // done is set before any callback runs, so a second error goes to RxJavaPlugins
            // instead of reaching the downstream twice.
            this.done = true;

            try {
               this.onError.accept(t);
            } catch (Throwable handlerError) {
               Exceptions.throwIfFatal(handlerError);
               chained = false;
               this.downstream.onError(new CompositeException(t, handlerError));
            }

            if (chained) {
               this.downstream.onError(t);
            }

            // Runs after the downstream has been told; its failure can no longer go downstream, so
            // it goes to the global handler.
            try {
               this.onAfterTerminate.run();
            } catch (Throwable afterError) {
               Exceptions.throwIfFatal(afterError);
               RxJavaPlugins.onError(afterError);
            }

         }
      }

      @Override
      public void onComplete() {
         if (!this.done) {
            try {
               this.onComplete.run();
            } catch (Throwable e) {
               this.fail(e);
               return;
            }

            // done is set only after the onComplete callback succeeds, so a throwing callback can
            // still turn completion into an error through fail.
            this.done = true;
            this.downstream.onComplete();

            try {
               this.onAfterTerminate.run();
            } catch (Throwable afterError) {
               Exceptions.throwIfFatal(afterError);
               RxJavaPlugins.onError(afterError);
            }

         }
      }

      @Override
      @Nullable
      public T poll() throws Exception {
         // Fused items bypass onNext, so each pull from the queue runs the callbacks here.
         T v;
         try {
            v = this.qs.poll();
         } catch (Throwable pollError) {
            Exceptions.throwIfFatal(pollError);

            try {
               this.onError.accept(pollError);
            } catch (Throwable handlerError) {
               throw new CompositeException(pollError, handlerError);
            }

            throw ExceptionHelper.wrapOrThrow(pollError);
         }

         // The after-terminate action runs after every non-null polled item, also when the onNext
         // callback throws, through the finally block.
         if (v != null) {
            try {
               this.onNext.accept(v);
            } catch (Throwable nextError) {
               try {
                  Exceptions.throwIfFatal(nextError);

                  try {
                     this.onError.accept(nextError);
                  } catch (Throwable handlerError) {
                     throw new CompositeException(nextError, handlerError);
                  }

                  throw ExceptionHelper.wrapOrThrow(nextError);
               } finally {
                  this.onAfterTerminate.run();
               }
            }

            this.onAfterTerminate.run();
         } else if (this.sourceMode == 1) {
            this.onComplete.run();
            this.onAfterTerminate.run();
         }

         return v;
      }

      @Override
      public int requestFusion(int mode) {
         // Forwards the fusion request to the upstream queue unless the caller marks a thread
         // boundary, in which case fusion is declined and the callbacks stay on the upstream side;
         // the agreed mode is kept in sourceMode.
         return this.transitiveBoundaryFusion(mode);
      }
   }

   /**
    * Same rules as the conditional wrapper, for a plain Subscriber and without tryOnNext.
    */
   public static final class DoOnEachSubscriber<T> extends BasicFuseableSubscriber<T, T> {
      public final Consumer<? super T> onNext;
      public final Consumer<? super Throwable> onError;
      public final Action onComplete;
      public final Action onAfterTerminate;

      public DoOnEachSubscriber(Subscriber<? super T> actual, Consumer<? super T> onNext, Consumer<? super Throwable> onError, Action onComplete, Action onAfterTerminate) {
         super(actual);
         this.onNext = onNext;
         this.onError = onError;
         this.onComplete = onComplete;
         this.onAfterTerminate = onAfterTerminate;
      }

      @Override
      public void onNext(T t) {
         if (!this.done) {
            if (this.sourceMode != 0) {
               this.downstream.onNext((T)null);
            } else {
               try {
                  this.onNext.accept(t);
               } catch (Throwable e) {
                  this.fail(e);
                  return;
               }

               this.downstream.onNext(t);
            }
         }

      }

      @Override
      public void onError(Throwable t) {
         if (this.done) {
            RxJavaPlugins.onError(t);
         } else {
            boolean chained = true;
            this.done = true;

            try {
               this.onError.accept(t);
            } catch (Throwable handlerError) {
               Exceptions.throwIfFatal(handlerError);
               chained = false;
               this.downstream.onError(new CompositeException(t, handlerError));
            }

            if (chained) {
               this.downstream.onError(t);
            }

            try {
               this.onAfterTerminate.run();
            } catch (Throwable afterError) {
               Exceptions.throwIfFatal(afterError);
               RxJavaPlugins.onError(afterError);
            }

         }
      }

      @Override
      public void onComplete() {
         if (!this.done) {
            try {
               this.onComplete.run();
            } catch (Throwable e) {
               this.fail(e);
               return;
            }

            this.done = true;
            this.downstream.onComplete();

            try {
               this.onAfterTerminate.run();
            } catch (Throwable afterError) {
               Exceptions.throwIfFatal(afterError);
               RxJavaPlugins.onError(afterError);
            }

         }
      }

      @Override
      @Nullable
      public T poll() throws Exception {
         T v;
         try {
            v = this.qs.poll();
         } catch (Throwable pollError) {
            Exceptions.throwIfFatal(pollError);

            try {
               this.onError.accept(pollError);
            } catch (Throwable handlerError) {
               throw new CompositeException(pollError, handlerError);
            }

            throw ExceptionHelper.wrapOrThrow(pollError);
         }

         if (v != null) {
            try {
               this.onNext.accept(v);
            } catch (Throwable nextError) {
               try {
                  Exceptions.throwIfFatal(nextError);

                  try {
                     this.onError.accept(nextError);
                  } catch (Throwable handlerError) {
                     throw new CompositeException(nextError, handlerError);
                  }

                  throw ExceptionHelper.wrapOrThrow(nextError);
               } finally {
                  this.onAfterTerminate.run();
               }
            }

            this.onAfterTerminate.run();
         } else if (this.sourceMode == 1) {
            this.onComplete.run();
            this.onAfterTerminate.run();
         }

         return v;
      }

      @Override
      public int requestFusion(int mode) {
         return this.transitiveBoundaryFusion(mode);
      }
   }
}
