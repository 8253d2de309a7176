/*
 * Shows the tasks of one request as a paged list, with a swipe-to-refresh and a button to add a
 * task. The request id and account arrive in the launching intent, and the account is kept in
 * TaskViewModel so it can be passed on to the add and detail screens. TaskViewModel publishes two
 * LiveData streams: taskApiState drives which of the list, loading view or error view is shown,
 * and it also feeds the footer adapter, while taskList feeds the task adapter. Every fetch,
 * whether first load, refresh, scroll paging or return from a child screen, calls
 * getRequestTaskList with a 1-based start index derived from the view model's currentItemPosition.
 */
package com.calvodex.supportcenterplus.task.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import com.calvodex.supportcenterplus.AppDelegate
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.apiservice.PaginationNetworkState
import com.calvodex.supportcenterplus.apiservice.PaginationStatus
import com.calvodex.supportcenterplus.base.BaseActivity
import com.calvodex.supportcenterplus.databinding.ActivityRequestTaskListBinding
import com.calvodex.supportcenterplus.request.listing.model.RequestListResponse
import com.calvodex.supportcenterplus.task.viewmodel.TaskViewModel
import com.calvodex.supportcenterplus.utils.PaginationScrollListener
import com.calvodex.supportcenterplus.utils.RecyclerViewFooterAdapter

class RequestTaskList : BaseActivity(),TaskListAdapter.IOnTaskListInteraction {

    private lateinit var binding: ActivityRequestTaskListBinding
    lateinit var requestId: String
    /**
     * Starts true so that the first list submission also scrolls to the top and posts LOADED.
     * Refreshes set it back to true.
     */
    private var scrollToTop: Boolean = true
    /**
     * Scoped to this activity through ViewModelProvider, so the loaded list and the fetch state
     * outlive a configuration change.
     */
    private val taskListViewModel: TaskViewModel by lazy {
        ViewModelProvider(this)[TaskViewModel::class.java]
    }
    private lateinit var layoutManager: LinearLayoutManager
    private lateinit var taskAdapter: TaskListAdapter
    private lateinit var footerAdapter: RecyclerViewFooterAdapter

    var isAddTaskAllowed: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRequestTaskListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Order matters: the title needs requestId from the intent, and the observers and the
        // scroll listener use the lateinit adapters and layout manager built in setupTaskAdapter.
        readIntentData()
        setupTitleView()
        setupTaskAdapter()
        setClickable()
        setObservables()
        setupScrollListener()

        // A non-null state means the view model has already fetched, for example after a rotation,
        // so no second request is made. The start index is one past the adapter's current count.
        if(taskListViewModel.taskApiState.value == null) {
            taskListViewModel.getRequestTaskList(
                requestId,
                taskAdapter.itemCount + 1,
                isLoadMore = false,
                isRefresh = true
            )
        }
    }

    private fun setupTitleView(){
        val strTitle=String.format(getString(R.string.scp_mobile_task_request_task_toolbar),requestId)
        binding.tvTitle.text=strTitle
    }

    private fun setupTaskAdapter(){
        layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.rvTaskList.layoutManager = layoutManager

        taskAdapter = TaskListAdapter(this)
        footerAdapter =
            RecyclerViewFooterAdapter(
                true,
                true,
                null
            )

        // The footer follows the task rows, so a paging spinner or a paging error can sit under
        // the last task.
        val concatAdapter = ConcatAdapter(taskAdapter, footerAdapter)

        binding.rvTaskList.adapter = concatAdapter
    }

    private fun setClickable(){
        binding.taskListIbClose.setOnClickListener {
            onBackPressed()
        }

        binding.fabAddTask.setOnClickListener {
            // Users without the add-task permission get a toast instead of the add screen. The
            // result comes back under request code 1009.
            if(AppDelegate.appDelegate.authenticationManager.addRequestTasks){
                val intent = Intent(this, TaskAddActivity::class.java)
                intent.putExtra("request_id", requestId)
                intent.putExtra("account",taskListViewModel.account)
                startActivityForResult(intent,1009)
            }else{
                showToast(
                    getString(R.string.scp_mobile_permission_permission_denied),
                    Toast.LENGTH_LONG
                )
            }
        }
    }

    private fun readIntentData() {
        intent.apply {
            // Opening this screen without a request id fails at once, before anything uses the
            // lateinit requestId.
            requestId = getStringExtra("request_id") ?: throw IllegalArgumentException("Request Id cannot be null")
            // The cast accepts null, so the account is optional.
            taskListViewModel.account = getSerializableExtra("account") as RequestListResponse.Request.Account?
        }
    }

    private fun handlePagination(paginationNetworkState: PaginationNetworkState){
        // The footer always holds exactly one item, the latest state, whatever the branch below
        // does.
        footerAdapter.submitList(listOf(paginationNetworkState))

        when (paginationNetworkState.status) {
            PaginationStatus.RUNNING -> {
                // During a swipe or result refresh the swipe spinner already shows progress, so
                // the list stays visible. Only other loads swap the list for the full-screen
                // loading view.
                if (!taskListViewModel.isRefresh) {

                    binding.rvTaskList.visibility = View.GONE
                    binding.layLoading.root.visibility = View.VISIBLE
                    binding.layEmptyMessage.root.visibility = View.GONE
                }
            }
            PaginationStatus.FAILED -> {
                binding.swipeRefreshTaskList.isRefreshing = false
                binding.rvTaskList.visibility = View.GONE
                binding.layLoading.root.visibility = View.GONE
                binding.layEmptyMessage.root.visibility = View.VISIBLE
                binding.layEmptyMessage.ivErrorIcon.setImageResource(paginationNetworkState.imageRes)
                binding.layEmptyMessage.tvErrorMessage.text = paginationNetworkState.message

                // These two exact server messages are compared literally and trigger the logout
                // dialog. Any other error text only shows in the error view. The same check
                // repeats for EMPTY and NO_NETWORK.
                if (paginationNetworkState.message == "Support Rep key in the request is invalid. Unable to authenticate."
                    || paginationNetworkState.message == "Roles for the current user had changed. Login again.") {
                    logoutDialog(paginationNetworkState.message)
                }
            }
            PaginationStatus.EMPTY -> {
                binding.swipeRefreshTaskList.isRefreshing = false
                binding.rvTaskList.visibility = View.GONE
                binding.layLoading.root.visibility = View.GONE
                binding.layEmptyMessage.root.visibility = View.VISIBLE
                binding.layEmptyMessage.ivErrorIcon.setImageResource(paginationNetworkState.imageRes)
                binding.layEmptyMessage.tvErrorMessage.text = paginationNetworkState.message

                if (paginationNetworkState.message == "Support Rep key in the request is invalid. Unable to authenticate."
                    || paginationNetworkState.message == "Roles for the current user had changed. Login again.") {
                    logoutDialog(paginationNetworkState.message)
                }
            }
            // A failed page load changes nothing here. The footer item submitted above is the only
            // sign of it.
            PaginationStatus.FAILED_LOADMORE -> {
            }
            PaginationStatus.LOADMORE -> {
                binding.rvTaskList.visibility = View.VISIBLE
                binding.layLoading.root.visibility = View.GONE
                binding.layEmptyMessage.root.visibility = View.GONE
            }
            PaginationStatus.NO_NETWORK -> {
                binding.swipeRefreshTaskList.isRefreshing = false
                binding.rvTaskList.visibility = View.GONE
                binding.layLoading.root.visibility = View.GONE
                binding.layEmptyMessage.root.visibility = View.VISIBLE
                binding.layEmptyMessage.ivErrorIcon.setImageResource(paginationNetworkState.imageRes)
                binding.layEmptyMessage.tvErrorMessage.text = paginationNetworkState.message

                if (paginationNetworkState.message == "Support Rep key in the request is invalid. Unable to authenticate."
                    || paginationNetworkState.message == "Roles for the current user had changed. Login again.") {
                    logoutDialog(paginationNetworkState.message)
                }
            }
            else -> {
                binding.swipeRefreshTaskList.isRefreshing = false
                binding.rvTaskList.visibility = View.VISIBLE
                binding.layLoading.root.visibility = View.GONE
                binding.layEmptyMessage.root.visibility = View.GONE
            }
        }
    }

    private fun setObservables(){
        binding.swipeRefreshTaskList.setOnRefreshListener {
            // A refresh restarts paging from offset 0, so the request asks for items from index 1
            // again.
            taskAdapter.hasMoreRows = false
            taskListViewModel.currentItemPosition = 0
            taskListViewModel.getRequestTaskList(
                requestId,
                taskListViewModel.currentItemPosition + 1,
                isLoadMore = false,
                isRefresh = true
            )
            scrollToTop =true
        }

        taskListViewModel.taskApiState.observe(this, ::handlePagination)


        // Empty lists are ignored here. An empty result is shown through the EMPTY state of
        // taskApiState instead.
        taskListViewModel.taskList.observe(this) { tasks ->
            if (tasks.isNotEmpty()) {
                taskAdapter.hasMoreRows = taskListViewModel.hasMoreRows

                // Only the first non-empty load seeds the adapter's position with the list size.
                // After that, loadMoreItems keeps it in step with the view model.
                if (taskAdapter.currentItemPosition == 0) {
                    taskAdapter.currentItemPosition = tasks.size
                }
                // The callback runs once the adapter has applied the new list, so scrolling to
                // position 0 happens on the new rows. Posting LOADED then reaches the else branch
                // of handlePagination and reveals the list.
                taskAdapter.submitList(tasks) {
                    if (scrollToTop) {
                        binding.rvTaskList.scrollToPosition(0)
                        scrollToTop = false
                        taskListViewModel.taskApiState.postValue(PaginationNetworkState.LOADED)
                    }
                }
            }
        }
    }

    private fun setupScrollListener(){
        binding.rvTaskList.addOnScrollListener(object :
            PaginationScrollListener(layoutManager) {

            override fun hasMoreRows(): Boolean {
                return taskListViewModel.hasMoreRows
            }

            override fun isLoading(): Boolean {
                return taskListViewModel.isLoading
            }

            // Each page moves the offset forward by fetchCount. With a fetchCount of 10, an offset
            // of 0 becomes 10 and the request starts at index 11. The item-count check stops
            // paging before the first page has arrived.
            override fun loadMoreItems() {
                if (hasMoreRows() && taskAdapter.itemCount != 0) {
                    taskAdapter.hasMoreRows = true
                    taskListViewModel.currentItemPosition += taskListViewModel.fetchCount
                    taskAdapter.currentItemPosition = taskListViewModel.currentItemPosition
                    taskListViewModel.getRequestTaskList(
                        requestId,
                        taskListViewModel.currentItemPosition + 1,
                        isLoadMore = true,
                        isRefresh = false
                    )
                } else {
                    taskAdapter.hasMoreRows = false
                }
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Request code 1010 is the task details screen started in onTaskItemClicked. On RESULT_OK
        // the list reloads from the first item, with the swipe spinner shown and a scroll back to
        // the top.
        if (requestCode == 1010 && resultCode == RESULT_OK) {


            binding.swipeRefreshTaskList.isRefreshing = true
            taskAdapter.hasMoreRows = false
            taskListViewModel.currentItemPosition = 0
            scrollToTop = true

            taskListViewModel.getRequestTaskList(
                requestId,
                taskListViewModel.currentItemPosition + 1,
                isLoadMore = false,
                isRefresh = true
            )
        }

        // Request code 1009 is the add-task screen. A successful add triggers the same full reload
        // from index 1.
        if (requestCode == 1009 && resultCode == RESULT_OK) {

            binding.swipeRefreshTaskList.isRefreshing = true
            taskAdapter.hasMoreRows = false
            taskListViewModel.currentItemPosition = 0
            scrollToTop = true

            taskListViewModel.getRequestTaskList(
                requestId,
                taskListViewModel.currentItemPosition + 1,
                isLoadMore = false,
                isRefresh = true
            )
        }
    }

    /**
     * The requestId parameter shadows this activity's property, so the id passed in by the adapter
     * is the one that gets forwarded.
     */
    override fun onTaskItemClicked(taskId: String, requestId: String?) {
        val intent = Intent(this, TaskDetailsActivity::class.java)
        intent.apply {
            putExtra("task_id", taskId)
            putExtra("request_id", requestId)
            // Marks the details screen as opened from a request's task list, and the account is
            // forwarded alongside.
            putExtra("isFromRequest", true)
            putExtra("account", taskListViewModel.account)
        }
        startActivityForResult(intent,1010)
    }
}
