/*
 * Handles Handler messages for a RemitDatabase, routing every read or write of its parkThread,
 * handlingId and freeToDBIdList, and the call to RemitDatabase.access$200, through
 * AspectJFix.aroundRemitDatabaseCall. Each routed step builds a JoinPoint from a static part made
 * in preClinit, packs the callback, database and any argument into an Object array, and passes an
 * AjcClosure over that array to the handler; the closure's run calls the matching aroundBody
 * method here. The value each step uses is whatever the handler returns. A what of 0 wakes any
 * parked thread; any other what is processed as an id, after which handlingId is reset and the
 * parked thread released.
 */
package com.liulishuo.filedownloader.database;

import android.os.Handler;
import android.os.Message;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.LockSupport;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * Implements Handler.Callback; handleMessage returns false on every normal exit, which under that
 * interface means the message is not reported as handled.
 */
class RemitDatabase$1 implements Handler.Callback {
    /**
     * Static join-point parts, one per routed call site, all assigned by preClinit during class
     * initialization: ajc$tjp_0 to ajc$tjp_2 serve the what-0 branch, ajc$tjp_3 to ajc$tjp_5 the
     * processing steps, ajc$tjp_6 to ajc$tjp_9 the normal cleanup, and ajc$tjp_10 to ajc$tjp_13
     * the cleanup before rethrow.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    private static JoinPoint.StaticPart ajc$tjp_1;
    private static JoinPoint.StaticPart ajc$tjp_10;
    private static JoinPoint.StaticPart ajc$tjp_11;
    private static JoinPoint.StaticPart ajc$tjp_12;
    private static JoinPoint.StaticPart ajc$tjp_13;
    private static JoinPoint.StaticPart ajc$tjp_2;
    private static JoinPoint.StaticPart ajc$tjp_3;
    private static JoinPoint.StaticPart ajc$tjp_4;
    private static JoinPoint.StaticPart ajc$tjp_5;
    private static JoinPoint.StaticPart ajc$tjp_6;
    private static JoinPoint.StaticPart ajc$tjp_7;
    private static JoinPoint.StaticPart ajc$tjp_8;
    private static JoinPoint.StaticPart ajc$tjp_9;
    /**
     * Enclosing database; every aroundBody method receives it as its database argument and reads
     * or writes its fields.
     */
    final RemitDatabase this$0;

    static {
        // Runs before any handleMessage call, so the static parts are never null when join points
        // are built.
        preClinit();
    }

    RemitDatabase$1(RemitDatabase remitDatabase) {
        this.this$0 = remitDatabase;
    }

    /**
     * One access$000 body per read site of parkThread: Closure1, 3, 15, 17, 23 and 25 call
     * aroundBody0, 2, 14, 16, 22 and 24 respectively, and all six return the database's current
     * parkThread.
     */
    static final Thread access$000_aroundBody0(RemitDatabase$1 callback, RemitDatabase database, JoinPoint joinPoint) {
        return database.parkThread;
    }

    static final Thread access$000_aroundBody14(RemitDatabase$1 callback, RemitDatabase database, JoinPoint joinPoint) {
        return database.parkThread;
    }

    static final Thread access$000_aroundBody16(RemitDatabase$1 callback, RemitDatabase database, JoinPoint joinPoint) {
        return database.parkThread;
    }

    static final Thread access$000_aroundBody2(RemitDatabase$1 callback, RemitDatabase database, JoinPoint joinPoint) {
        return database.parkThread;
    }

    static final Thread access$000_aroundBody22(RemitDatabase$1 callback, RemitDatabase database, JoinPoint joinPoint) {
        return database.parkThread;
    }

    static final Thread access$000_aroundBody24(RemitDatabase$1 callback, RemitDatabase database, JoinPoint joinPoint) {
        return database.parkThread;
    }

    /**
     * Each access$002 body stores the given thread into parkThread and returns it; every call site
     * in handleMessage passes null, so these clear the parked thread after it has been unparked.
     */
    static final Thread access$002_aroundBody18(RemitDatabase$1 callback, RemitDatabase database, Thread thread, JoinPoint joinPoint) {
        return database.parkThread = thread;
    }

    static final Thread access$002_aroundBody26(RemitDatabase$1 callback, RemitDatabase database, Thread thread, JoinPoint joinPoint) {
        return database.parkThread = thread;
    }

    static final Thread access$002_aroundBody4(RemitDatabase$1 callback, RemitDatabase database, Thread thread, JoinPoint joinPoint) {
        return database.parkThread = thread;
    }

    /**
     * The three access$100 bodies return the handlingId object held by the database, so set(...)
     * on the result changes that shared counter.
     */
    static final AtomicInteger access$100_aroundBody12(RemitDatabase$1 callback, RemitDatabase database, JoinPoint joinPoint) {
        return database.handlingId;
    }

    static final AtomicInteger access$100_aroundBody20(RemitDatabase$1 callback, RemitDatabase database, JoinPoint joinPoint) {
        return database.handlingId;
    }

    static final AtomicInteger access$100_aroundBody6(RemitDatabase$1 callback, RemitDatabase database, JoinPoint joinPoint) {
        return database.handlingId;
    }

    /**
     * Forwards the id to RemitDatabase.access$200; it is declared to throw Throwable, which is why
     * Closure9.run declares it too.
     */
    static final void access$200_aroundBody8(RemitDatabase$1 callback, RemitDatabase database, int id, JoinPoint joinPoint) throws Throwable {
        RemitDatabase.access$200(database, id);
    }

    /**
     * Returns the database's freeToDBIdList; handleMessage appends the processed id to whatever
     * list comes back.
     */
    static final List access$300_aroundBody10(RemitDatabase$1 callback, RemitDatabase database, JoinPoint joinPoint) {
        return database.freeToDBIdList;
    }

    /**
     * Creates one static part per call site, each describing a method-call to access$000,
     * access$002, access$100, access$200 or access$300 on RemitDatabase with its parameter types,
     * parameter names and return type. The signatures of ajc$tjp_10 to ajc$tjp_13 match those of
     * ajc$tjp_6 to ajc$tjp_9, as the failure path repeats the same cleanup steps.
     */
    private static void preClinit() {
        Factory joinPointFactory = new Factory("RemitDatabase.java", RemitDatabase$1.class);
        ajc$tjp_0 = joinPointFactory.makeSJP("method-call", joinPointFactory.makeMethodSig("1008", "access$000", "com.liulishuo.filedownloader.database.RemitDatabase", "com.liulishuo.filedownloader.database.RemitDatabase", "x0", "", "java.lang.Thread"), 66);
        ajc$tjp_1 = joinPointFactory.makeSJP("method-call", joinPointFactory.makeMethodSig("1008", "access$000", "com.liulishuo.filedownloader.database.RemitDatabase", "com.liulishuo.filedownloader.database.RemitDatabase", "x0", "", "java.lang.Thread"), 67);
        ajc$tjp_2 = joinPointFactory.makeSJP("method-call", joinPointFactory.makeMethodSig("1008", "access$002", "com.liulishuo.filedownloader.database.RemitDatabase", "com.liulishuo.filedownloader.database.RemitDatabase:java.lang.Thread", "x0:x1", "", "java.lang.Thread"), 68);
        ajc$tjp_3 = joinPointFactory.makeSJP("method-call", joinPointFactory.makeMethodSig("1008", "access$100", "com.liulishuo.filedownloader.database.RemitDatabase", "com.liulishuo.filedownloader.database.RemitDatabase", "x0", "", "java.util.concurrent.atomic.AtomicInteger"), 74);
        ajc$tjp_4 = joinPointFactory.makeSJP("method-call", joinPointFactory.makeMethodSig("1008", "access$200", "com.liulishuo.filedownloader.database.RemitDatabase", "com.liulishuo.filedownloader.database.RemitDatabase:int", "x0:x1", "", "void"), 76);
        ajc$tjp_5 = joinPointFactory.makeSJP("method-call", joinPointFactory.makeMethodSig("1008", "access$300", "com.liulishuo.filedownloader.database.RemitDatabase", "com.liulishuo.filedownloader.database.RemitDatabase", "x0", "", "java.util.List"), 77);
        ajc$tjp_6 = joinPointFactory.makeSJP("method-call", joinPointFactory.makeMethodSig("1008", "access$100", "com.liulishuo.filedownloader.database.RemitDatabase", "com.liulishuo.filedownloader.database.RemitDatabase", "x0", "", "java.util.concurrent.atomic.AtomicInteger"), 79);
        ajc$tjp_7 = joinPointFactory.makeSJP("method-call", joinPointFactory.makeMethodSig("1008", "access$000", "com.liulishuo.filedownloader.database.RemitDatabase", "com.liulishuo.filedownloader.database.RemitDatabase", "x0", "", "java.lang.Thread"), 80);
        ajc$tjp_8 = joinPointFactory.makeSJP("method-call", joinPointFactory.makeMethodSig("1008", "access$000", "com.liulishuo.filedownloader.database.RemitDatabase", "com.liulishuo.filedownloader.database.RemitDatabase", "x0", "", "java.lang.Thread"), 81);
        ajc$tjp_9 = joinPointFactory.makeSJP("method-call", joinPointFactory.makeMethodSig("1008", "access$002", "com.liulishuo.filedownloader.database.RemitDatabase", "com.liulishuo.filedownloader.database.RemitDatabase:java.lang.Thread", "x0:x1", "", "java.lang.Thread"), 82);
        ajc$tjp_10 = joinPointFactory.makeSJP("method-call", joinPointFactory.makeMethodSig("1008", "access$100", "com.liulishuo.filedownloader.database.RemitDatabase", "com.liulishuo.filedownloader.database.RemitDatabase", "x0", "", "java.util.concurrent.atomic.AtomicInteger"), 79);
        ajc$tjp_11 = joinPointFactory.makeSJP("method-call", joinPointFactory.makeMethodSig("1008", "access$000", "com.liulishuo.filedownloader.database.RemitDatabase", "com.liulishuo.filedownloader.database.RemitDatabase", "x0", "", "java.lang.Thread"), 80);
        ajc$tjp_12 = joinPointFactory.makeSJP("method-call", joinPointFactory.makeMethodSig("1008", "access$000", "com.liulishuo.filedownloader.database.RemitDatabase", "com.liulishuo.filedownloader.database.RemitDatabase", "x0", "", "java.lang.Thread"), 81);
        ajc$tjp_13 = joinPointFactory.makeSJP("method-call", joinPointFactory.makeMethodSig("1008", "access$002", "com.liulishuo.filedownloader.database.RemitDatabase", "com.liulishuo.filedownloader.database.RemitDatabase:java.lang.Thread", "x0:x1", "", "java.lang.Thread"), 82);
    }

    /**
     * Dispatches on message.what: 0 means release the parked thread, and any other value is an id
     * to process. Example with what = 7: handlingId becomes 7, access$200(database, 7) runs, 7 is
     * appended to freeToDBIdList, then handlingId returns to 0 and a non-null parkThread is
     * unparked and set to null.
     */
    @Override
    public boolean handleMessage(Message message) {
        // Catches every Throwable from the body, checked ones included, and passes it on unchanged
        // through rethrow$, so handleMessage needs no throws clause.
        try {
            int what = message.what;
            // 0 is also the value handlingId is reset to, and an id of 0 never reaches the
            // processing steps.
            if (what == 0) {
                // wake up the thread parked on the database, if any, and forget it
                RemitDatabase database = this.this$0;
                // A null parkThread skips the whole wake-up.
                JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, null, database);
                AspectJFix aspectJFix = AspectJFix.getInstance();
                Object[] args = {this, database, joinPoint};
                if ((Thread) aspectJFix.aroundRemitDatabaseCall(new RemitDatabase$1$AjcClosure1(args).linkClosureAndJoinPoint(4096)) != null) {
                    // parkThread is read a second time for the unpark rather than reusing the
                    // first result; LockSupport.unpark has no effect when given null.
                    RemitDatabase database1 = this.this$0;
                    JoinPoint joinPoint1 = Factory.makeJP(ajc$tjp_1, this, null, database1);
                    AspectJFix aspectJFix1 = AspectJFix.getInstance();
                    Object[] args1 = {this, database1, joinPoint1};
                    LockSupport.unpark((Thread) aspectJFix1.aroundRemitDatabaseCall(new RemitDatabase$1$AjcClosure3(args1).linkClosureAndJoinPoint(4096)));
                    RemitDatabase database2 = this.this$0;
                    // Writes null into parkThread so a later message does not unpark the same
                    // thread again.
                    JoinPoint joinPoint2 = Factory.makeJP(ajc$tjp_2, this, null, database2, null);
                    AspectJFix aspectJFix2 = AspectJFix.getInstance();
                    Object[] args2 = {this, database2, null, joinPoint2};
                    Thread thread = (Thread) aspectJFix2.aroundRemitDatabaseCall(new RemitDatabase$1$AjcClosure5(args2).linkClosureAndJoinPoint(4096));
                }
                // Returns false whether or not a thread was parked.
                return false;
            }
            // Steps run in order, publishing what as handlingId, passing it to access$200, then
            // recording it in freeToDBIdList; if one throws, the later ones are skipped.
            try {
                // handlingId holds what for the whole access$200 call and the list append, and is
                // reset only afterwards.
                RemitDatabase database = this.this$0;
                JoinPoint joinPoint = Factory.makeJP(ajc$tjp_3, this, null, database);
                AspectJFix aspectJFix = AspectJFix.getInstance();
                Object[] args = {this, database, joinPoint};
                ((AtomicInteger) aspectJFix.aroundRemitDatabaseCall(new RemitDatabase$1$AjcClosure7(args).linkClosureAndJoinPoint(4096))).set(what);
                RemitDatabase database1 = this.this$0;
                // The id is boxed with Conversions.intObject for both the join point and the
                // closure state; Closure9 unboxes it again before calling access$200.
                JoinPoint joinPoint1 = Factory.makeJP(ajc$tjp_4, this, null, database1, Conversions.intObject(what));
                AspectJFix aspectJFix1 = AspectJFix.getInstance();
                Object[] args1 = {this, database1, Conversions.intObject(what), joinPoint1};
                aspectJFix1.aroundRemitDatabaseCall(new RemitDatabase$1$AjcClosure9(args1).linkClosureAndJoinPoint(4096));
                // Reached only when access$200 returned normally, so an id whose processing failed
                // is not added to freeToDBIdList.
                RemitDatabase database2 = this.this$0;
                JoinPoint joinPoint2 = Factory.makeJP(ajc$tjp_5, this, null, database2);
                AspectJFix aspectJFix2 = AspectJFix.getInstance();
                Object[] args2 = {this, database2, joinPoint2};
                ((List) aspectJFix2.aroundRemitDatabaseCall(new RemitDatabase$1$AjcClosure11(args2).linkClosureAndJoinPoint(4096))).add(Integer.valueOf(what));
            } catch (Throwable e) {
                // reset the handling id and release the parked thread before rethrowing
                RemitDatabase database = this.this$0;
                // Uses its own closures and static parts (Closure21, 23, 25 and 27 with ajc$tjp_10
                // to ajc$tjp_13) but performs the same three steps as the normal exit, so state
                // after a failure matches state after success.
                JoinPoint joinPoint = Factory.makeJP(ajc$tjp_10, this, null, database);
                AspectJFix aspectJFix = AspectJFix.getInstance();
                Object[] args = {this, database, joinPoint};
                ((AtomicInteger) aspectJFix.aroundRemitDatabaseCall(new RemitDatabase$1$AjcClosure21(args).linkClosureAndJoinPoint(4096))).set(0);
                RemitDatabase database1 = this.this$0;
                JoinPoint joinPoint1 = Factory.makeJP(ajc$tjp_11, this, null, database1);
                AspectJFix aspectJFix1 = AspectJFix.getInstance();
                Object[] args1 = {this, database1, joinPoint1};
                // As in the other paths, parkThread is read once for the null check and again for
                // the unpark.
                if ((Thread) aspectJFix1.aroundRemitDatabaseCall(new RemitDatabase$1$AjcClosure23(args1).linkClosureAndJoinPoint(4096)) != null) {
                    RemitDatabase database2 = this.this$0;
                    JoinPoint joinPoint2 = Factory.makeJP(ajc$tjp_12, this, null, database2);
                    AspectJFix aspectJFix2 = AspectJFix.getInstance();
                    Object[] args2 = {this, database2, joinPoint2};
                    LockSupport.unpark((Thread) aspectJFix2.aroundRemitDatabaseCall(new RemitDatabase$1$AjcClosure25(args2).linkClosureAndJoinPoint(4096)));
                    RemitDatabase database3 = this.this$0;
                    JoinPoint joinPoint3 = Factory.makeJP(ajc$tjp_13, this, null, database3, null);
                    AspectJFix aspectJFix3 = AspectJFix.getInstance();
                    Object[] args3 = {this, database3, null, joinPoint3};
                    Thread thread = (Thread) aspectJFix3.aroundRemitDatabaseCall(new RemitDatabase$1$AjcClosure27(args3).linkClosureAndJoinPoint(4096));
                }
                // Rethrows the original Throwable, which the outer catch then passes on through
                // rethrow$.
                throw e;
            }
            // Normal exit; resets handlingId to 0 once the id has been processed and recorded.
            RemitDatabase database = this.this$0;
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_6, this, null, database);
            AspectJFix aspectJFix = AspectJFix.getInstance();
            Object[] args = {this, database, joinPoint};
            ((AtomicInteger) aspectJFix.aroundRemitDatabaseCall(new RemitDatabase$1$AjcClosure13(args).linkClosureAndJoinPoint(4096))).set(0);
            RemitDatabase database1 = this.this$0;
            // Releases a thread parked on the database, if any, then sets parkThread to null, the
            // same steps a what-0 message takes.
            JoinPoint joinPoint1 = Factory.makeJP(ajc$tjp_7, this, null, database1);
            AspectJFix aspectJFix1 = AspectJFix.getInstance();
            Object[] args1 = {this, database1, joinPoint1};
            if ((Thread) aspectJFix1.aroundRemitDatabaseCall(new RemitDatabase$1$AjcClosure15(args1).linkClosureAndJoinPoint(4096)) != null) {
                RemitDatabase database2 = this.this$0;
                JoinPoint joinPoint2 = Factory.makeJP(ajc$tjp_8, this, null, database2);
                AspectJFix aspectJFix2 = AspectJFix.getInstance();
                Object[] args2 = {this, database2, joinPoint2};
                LockSupport.unpark((Thread) aspectJFix2.aroundRemitDatabaseCall(new RemitDatabase$1$AjcClosure17(args2).linkClosureAndJoinPoint(4096)));
                RemitDatabase database3 = this.this$0;
                JoinPoint joinPoint3 = Factory.makeJP(ajc$tjp_9, this, null, database3, null);
                AspectJFix aspectJFix3 = AspectJFix.getInstance();
                Object[] args3 = {this, database3, null, joinPoint3};
                Thread thread = (Thread) aspectJFix3.aroundRemitDatabaseCall(new RemitDatabase$1$AjcClosure19(args3).linkClosureAndJoinPoint(4096));
            }
            // false is returned after a processed id as well.
            return false;
        } catch (Throwable undeclared) {
            // rethrow$ always throws, so this throw never runs; it lets the method end without a
            // return statement.
            throw rethrow$(undeclared);
        }
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at run time, so a checked Throwable passes through
        // unwrapped and callers need not declare it.
        throw (T) thrown;
    }
}
