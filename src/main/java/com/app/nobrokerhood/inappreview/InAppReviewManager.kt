/*
 * Drives in-app review prompts from a singleton that holds shared state: the API client, a
 * subscription bag, a cached database reference, the active listener and a main-thread handler.
 * startReviewTrigger listens on the person's "inapprating/person/<id>" node in Firebase Realtime
 * Database; a freshly written node schedules NBReviewFragmentActivity after the delay it carries.
 * The REST calls load feedback categories and save a rating or a dismissal, with results delivered
 * on the main thread. requestPlayReview runs the Google Play review flow and always ends in the
 * caller's callback. stopReviewTrigger detaches the listener that startReviewTrigger attached.
 */
package com.app.nobrokerhood.inappreview

import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.app.nobrokerhood.activities.NBReviewFragmentActivity
import com.app.nobrokerhood.app.DoorAppController
import com.app.nobrokerhood.models.FeedbackCategory
import com.app.nobrokerhood.models.LatestInAppReviewData
import com.app.nobrokerhood.models.ReviewNode
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import app.util2.AppLogger
import app.util2.DoorUtilities
import java.util.concurrent.TimeUnit

object  InAppReviewManager {

    private val reviewApiClient=AppReviewApiClient()
    const val TAG="ReviewUtils"
    /**
     * Set by getLatestReview only when the response has sts == 1; while it is null,
     * canRequestForReview returns false.
     */
    private var latestReviewDetails:LatestInAppReviewData?=null
    private val disposeBag=io.reactivex.disposables.CompositeDisposable()
    /**
     * getFeedbackCategories returns this same list instance, so the caller's reference sees later
     * reloads in place.
     */
    val feedbackCategories=ArrayList<FeedbackCategory>()

    private var reviewEventListener: ValueEventListener?=null
    private var reviewReference:DatabaseReference?=null

    /**
     * If there is no earlier review, a prompt is allowed. A cancelled review waits
     * ratingCanceledReminder days. Otherwise only ratings below 5 qualify, after lowRatingReminder
     * days. Example: cancelled 10 days ago with a reminder of 7 gives true; rated 4 stars 10 days
     * ago with a reminder of 30 gives false.
     */
    private fun canRequestForReview():Boolean{
       val data=latestReviewDetails
        if (data!=null){
            if (data.review==null) return true
            val review=data.review!!

            val lowRating=data.lowRatingReminder ?:0
            val ratingCanceled=data.ratingCanceledReminder ?:0
            // A missing createdOn counts as now, which gives 0 days, so only a reminder of 0
            // passes.
            val createOn=review.createdOn ?:System.currentTimeMillis()

            val timeDiff=System.currentTimeMillis()-createOn

            val diffInDays=  TimeUnit.MILLISECONDS.toDays(timeDiff)
            val rating=review.ratingStars ?:0

            val isCanceled=review.isCanceled ?:false
             return if (isCanceled) diffInDays>= ratingCanceled
            else rating<5 && diffInDays>=lowRating

        }

        return false
    }
    private fun getLatestReview(){
        // Missing ids are sent as empty strings rather than cancelling the call.
        val societyId=DoorUtilities.getInstance().getSocietyId(DoorAppController.getInstance())?:""
        val apartmentId=DoorUtilities.getInstance().selectedApartment.getId()?:""
        val personId=DoorUtilities.getInstance().getCurrentPersonId(DoorAppController.getInstance())?:""
        reviewApiClient.getLatestReview(societyId,apartmentId,personId)
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe({
                if (it.sts==1) {
                    latestReviewDetails = it.data
                }
            },{
                AppLogger.e(it)
            })
            .let { disposeBag.add(it) }
    }





    /**
     * Built once from the first personId passed and then reused, whatever personId later calls
     * supply.
     */
    private fun getReviewReference(personId:String):DatabaseReference{
        if (reviewReference==null){
          reviewReference= FirebaseDatabase.getInstance()
                .reference
                .child("inapprating")
                .child("person")
                           .child(personId)
        }

        return reviewReference!!
    }

    private fun launchReviewDialog(activity: Activity, manager: ReviewManager, reviewInfo: ReviewInfo,onDismissCallback:()->Unit){
        val flow = manager.launchReviewFlow(activity, reviewInfo)
        // The listener runs whether or not the user actually submitted a review, so the thank-you
        // toast and the callback fire in both cases.
        flow.addOnCompleteListener {
            DoorUtilities.getInstance().showDedupedToast("Thank you for your feedback",activity)
            AppLogger.d(TAG,"complete")
            onDismissCallback()
        }
    }
    private fun loadFeedbackCategories(){
        reviewApiClient.getFeedbackCategories()
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe({
                // Clearing before addAll replaces the list instead of appending duplicates on each
                // preload.
                feedbackCategories.clear()
                feedbackCategories.addAll(it)
            },{
                AppLogger.e(it)
            })
            .let { disposeBag.add(it)}
    }
    fun getFeedbackCategories():List<FeedbackCategory>{
        return feedbackCategories
    }
    fun preload(){
        loadFeedbackCategories()
    }
    fun requestPlayReview(activity: Activity, onDismissCallback:()->Unit={}){

            val manager = ReviewManagerFactory.create(activity)
            val request = manager.requestReviewFlow()
            // On failure the callback is still invoked, so the caller's flow continues without the
            // Play dialog.
            request.addOnCompleteListener { task->
                if (request.isSuccessful) {
                    // We got the ReviewInfo object
                    val reviewInfo = task.result
                    launchReviewDialog(activity, manager,reviewInfo, onDismissCallback)
                    AppLogger.d(TAG,reviewInfo.toString())
                } else {
                    AppLogger.d(TAG,"error")
                    onDismissCallback()
                    // There was some problem, continue regardless of the result.
                }
            }
        }

    fun requestReview(){
        val context=DoorAppController.getInstance()
        val intent=Intent(context, NBReviewFragmentActivity::class.java).apply {
            // The start uses the application context rather than an Activity, which requires a new
            // task.
            flags=Intent.FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(intent)
    }

    private val reviewRunnable=Runnable {
        requestReview()
    }
    /**
     * Bound to the main looper: the first touch may come from a worker thread (the ORM's scan of
     * the app's classes), and delayed reviews open on the main thread.
     */
    private val handler=Handler(Looper.getMainLooper())

    fun requestReviewWithDelay(delay:Long){
        // Removing the pending runnable first collapses repeated triggers into one launch, timed
        // by the most recent delay.
        handler.removeCallbacks(reviewRunnable)
        handler.postDelayed(reviewRunnable,delay)
    }
    /**
     * The rating is sent as a string, with the cancelled flag false.
     */
    fun saveAppReview(rating:Int, reason:String?=null, customReason:String?=null){
        val societyId=DoorUtilities.getInstance().getSocietyId(DoorAppController.getInstance())?:""
        val apartmentId=DoorUtilities.getInstance().selectedApartment.getId()?:""
        val personId=DoorUtilities.getInstance().getCurrentPersonId(DoorAppController.getInstance())?:""

        reviewApiClient.saveAppReview(societyId,apartmentId,personId,rating.toString(),reason,customReason,false)
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe({

            },{
              AppLogger.e(it)
            })
            .let {disposeBag.add(it) }
    }
    fun saveAppReviewIfDialogClosed(){
        val societyId=DoorUtilities.getInstance().getSocietyId(DoorAppController.getInstance())?:""
        val apartmentId=DoorUtilities.getInstance().selectedApartment.getId()?:""
        val personId=DoorUtilities.getInstance().getCurrentPersonId(DoorAppController.getInstance())?:""
        // Records a dismissed dialog: canceled is true and no rating is passed.
        reviewApiClient.saveAppReview(societyId,apartmentId,personId,canceled = true)
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe({

            },{
                AppLogger.e(it)
            })
            .let {disposeBag.add(it) }
    }



    fun startReviewTrigger(){
        // With no current person there is nothing to listen on, so neither attach nor detach
        // happens.
        val personId=DoorUtilities.getInstance().getCurrentPersonId(DoorAppController.getInstance())?:return
        // Detaching first means at most one listener from this object stays attached, and it
        // leaves reviewEventListener null for the check below.
        stopReviewTrigger()
        AppLogger.d(TAG,"startReviewTrigger")
        if (reviewEventListener==null) {
            reviewEventListener=object :ValueEventListener{
                override fun onCancelled(error: DatabaseError) {
                    AppLogger.d(TAG,"on Cancelled"+error.getMessage())
                }

                // Firebase also calls this once on attach with the node's current value, so the
                // freshness check below filters out triggers written earlier.
                override fun onDataChange(snapshot: DataSnapshot) {
                    AppLogger.d(TAG,"In App review on data change")
                    val data=snapshot.getValue(ReviewNode::class.java)
                    if (data!=null){
                        // Only react to triggers written within the last few seconds
                        val diffInMillis=System.currentTimeMillis()- data.lastUpdatedOn
                        val diffInSecond=TimeUnit.MILLISECONDS.toSeconds(diffInMillis)
                        // toSeconds truncates, so a node written 3999 ms ago (3 s) fires, while
                        // one written 4000 ms ago (4 s) does not. A timestamp ahead of the device
                        // clock gives a negative difference, which also fires.
                        if (diffInSecond<=3){
                            AppLogger.d(TAG,"review trigger activate")
                            requestReviewWithDelay(data.delay)
                        }

                    }
                }

            }

            getReviewReference(personId).addValueEventListener(reviewEventListener!!)
        }
    }

    fun stopReviewTrigger(){
        // Uses the same cached reference that startReviewTrigger attached to.
        val personId=DoorUtilities.getInstance().getCurrentPersonId(DoorAppController.getInstance())?:return
        reviewEventListener?.let {
            getReviewReference(personId).removeEventListener(it)
        }
        reviewEventListener=null
    }



}
