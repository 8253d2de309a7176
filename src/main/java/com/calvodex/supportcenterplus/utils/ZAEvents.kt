/*
 * Defines the fixed set of analytics events the app can report, as one nested enum per feature
 * area, with each constant being a DefinedEventOperator for the Apptics analytics library. Every
 * constant pairs a group string with an event string: the group defaults to the simple name of its
 * enum class, and the event is given as a literal. The overrides getGroup and getEvent return
 * those two stored values, so the group tells which area an event came from and the event tells
 * what happened there. The same event string, such as List or Details, recurs in several enums, so
 * only the pair of group and event tells two events apart.
 */
package com.calvodex.supportcenterplus.utils

import com.zoho.apptics.analytics.DefinedEventOperator

/**
 * Holds no state or members of its own and only serves as the outer name through which the event
 * enums are reached, as in ZAEvents.Login.UserLoggedIn.
 */
class ZAEvents {

    /**
     * groupName is a default parameter evaluated for each constant from the class object, so every
     * constant here gets the group Accounts. No constant passes its own group, so renaming this
     * enum class changes the group string reported for all three events.
     */
    enum class Accounts(
        private val groupName: String = Accounts::class.java.simpleName,
        private val eventName: String,
    ) : DefinedEventOperator {
        /**
         * The event string is a literal rather than the constant's name, so renaming the constant
         * in code still reports List, while editing the literal changes what is reported.
         */
        List(eventName = "List"),
        Details(eventName = "Details"),
        Search(eventName = "Search");

        /**
         * Returns the stored literal unchanged. Both properties are private, so other code can
         * read them only through these two interface overrides.
         */
        override fun getEvent(): String = eventName

        override fun getGroup(): String = groupName
    }

    /**
     * Uses the event strings TakeAction and Approvals, which also appear in the Approvals enum,
     * but reports group ApprovalDetails, so the two stay separate by group.
     */
    enum class ApprovalDetails(
        private val groupName: String = ApprovalDetails::class.java.simpleName,
        private val eventName: String,
    ) : DefinedEventOperator {
        TakeAction(eventName = "TakeAction"),
        Conversations(eventName = "Conversations"),
        Approvals(eventName = "Approvals");

        override fun getEvent(): String = eventName

        override fun getGroup(): String = groupName
    }

    enum class Approvals(
        private val groupName: String = Approvals::class.java.simpleName,
        private val eventName: String,
    ) : DefinedEventOperator {
        List(eventName = "List"),
        Add(eventName = "Add"),
        Details(eventName = "Details"),
        TakeAction(eventName = "TakeAction");

        override fun getEvent(): String = eventName

        override fun getGroup(): String = groupName
    }

    enum class Attachments(
        private val groupName: String = Attachments::class.java.simpleName,
        private val eventName: String,
    ) : DefinedEventOperator {
        Download(eventName = "Download"),
        Upload(eventName = "Upload"),
        Delete(eventName = "Delete");

        override fun getEvent(): String = eventName

        override fun getGroup(): String = groupName
    }

    enum class Contacts(
        private val groupName: String = Contacts::class.java.simpleName,
        private val eventName: String,
    ) : DefinedEventOperator {
        List(eventName = "List"),
        Details(eventName = "Details"),
        Search(eventName = "Search");

        override fun getEvent(): String = eventName

        override fun getGroup(): String = groupName
    }

    /**
     * Enabling and disabling are separate constants rather than one event with a flag, so each
     * state change is reported under its own event string.
     */
    enum class Conversations(
        private val groupName: String = Conversations::class.java.simpleName,
        private val eventName: String,
    ) : DefinedEventOperator {
        NoteDelete(eventName = "NoteDelete"),
        ShowNotesEnable(eventName = "ShowNotesEnable"),
        AutoNotificationsDisable(eventName = "AutoNotificationsDisable"),
        AutoNotificationsEnable(eventName = "AutoNotificationsEnable"),
        ShowNotesDisable(eventName = "ShowNotesDisable"),
        LoadDetails(eventName = "LoadDetails"),
        NoteEdit(eventName = "NoteEdit");

        override fun getEvent(): String = eventName

        override fun getGroup(): String = groupName
    }

    /**
     * RequestAdded and RequestEdited are distinct event strings in group CreateRequestForm, so the
     * add and edit outcomes report different events.
     */
    enum class CreateRequestForm(
        private val groupName: String = CreateRequestForm::class.java.simpleName,
        private val eventName: String,
    ) : DefinedEventOperator {
        SearchTemplate(eventName = "SearchTemplate"),
        RequestAdded(eventName = "RequestAdded"),
        RequestEdited(eventName = "RequestEdited"),
        ChangeTemplate(eventName = "ChangeTemplate");

        override fun getEvent(): String = eventName

        override fun getGroup(): String = groupName
    }

    enum class CreateTaskForm(
        private val groupName: String = CreateTaskForm::class.java.simpleName,
        private val eventName: String,
    ) : DefinedEventOperator {
        TaskEdited(eventName = "TaskEdited"),
        TaskAdded(eventName = "TaskAdded");

        override fun getEvent(): String = eventName

        override fun getGroup(): String = groupName
    }

    enum class Login(
        private val groupName: String = Login::class.java.simpleName,
        private val eventName: String,
    ) : DefinedEventOperator {
        UserLoggedIn(eventName = "UserLoggedIn"),
        SaveServerDetails(eventName = "SaveServerDetails"),
        SamlLogin(eventName = "SamlLogin");

        override fun getEvent(): String = eventName

        override fun getGroup(): String = groupName
    }

    /**
     * With one constant, the only pair this enum can report is group Portals with event
     * SelectInstance.
     */
    enum class Portals(
        private val groupName: String = Portals::class.java.simpleName,
        private val eventName: String,
    ) : DefinedEventOperator {
        SelectInstance(eventName = "SelectInstance");

        override fun getEvent(): String = eventName

        override fun getGroup(): String = groupName
    }

    /**
     * Constants such as Approvals, Attachments and Tasks reuse the names of sibling enums, but
     * they are separate entries that report group RequestDetails, not the events of those enums.
     */
    enum class RequestDetails(
        private val groupName: String = RequestDetails::class.java.simpleName,
        private val eventName: String,
    ) : DefinedEventOperator {
        Approvals(eventName = "Approvals"),
        Attachments(eventName = "Attachments"),
        History(eventName = "History"),
        Status(eventName = "Status"),
        Conversations(eventName = "Conversations"),
        DueDate(eventName = "DueDate"),
        SignOff(eventName = "SignOff"),
        Assign(eventName = "Assign"),
        WorkLogs(eventName = "WorkLogs"),
        Pickup(eventName = "Pickup"),
        Close(eventName = "Close"),
        Priority(eventName = "Priority"),
        Properties(eventName = "Properties"),
        InitiateEdit(eventName = "InitiateEdit"),
        AddNote(eventName = "AddNote"),
        Tasks(eventName = "Tasks"),
        Delete(eventName = "Delete"),
        Resolution(eventName = "Resolution"),
        Reply(eventName = "Reply");

        override fun getEvent(): String = eventName

        override fun getGroup(): String = groupName
    }

    enum class Requests(
        private val groupName: String = Requests::class.java.simpleName,
        private val eventName: String,
    ) : DefinedEventOperator {
        Details(eventName = "Details"),
        InitiateAdd(eventName = "InitiateAdd"),
        List(eventName = "List"),
        /**
         * The underscore is part of the reported string, so this event is List_Status, distinct
         * from the plain List event in the same group.
         */
        List_Status(eventName = "List_Status"),
        Search(eventName = "Search");

        override fun getEvent(): String = eventName

        override fun getGroup(): String = groupName
    }

    enum class Resolution(
        private val groupName: String = Resolution::class.java.simpleName,
        private val eventName: String,
    ) : DefinedEventOperator {
        SolutionList(eventName = "SolutionList"),
        Save(eventName = "Save"),
        Edit(eventName = "Edit"),
        MarkSolutionAsResolution(eventName = "MarkSolutionAsResolution"),
        SolutionDetails(eventName = "SolutionDetails");

        override fun getEvent(): String = eventName

        override fun getGroup(): String = groupName
    }

    enum class Settings(
        private val groupName: String = Settings::class.java.simpleName,
        private val eventName: String,
    ) : DefinedEventOperator {
        Logout(eventName = "Logout"),
        PrivacyPolicy(eventName = "PrivacyPolicy"),
        SendFeedback(eventName = "SendFeedback"),
        /**
         * Theme choices are three separate events, Theme_Dark, Theme_Auto and Theme_Light, and
         * each keeps its underscore in the reported string.
         */
        Theme_Dark(eventName = "Theme_Dark"),
        ClearCache(eventName = "ClearCache"),
        RateUs(eventName = "RateUs"),
        Theme_Auto(eventName = "Theme_Auto"),
        Theme_Light(eventName = "Theme_Light"),
        ShareApp(eventName = "ShareApp");

        override fun getEvent(): String = eventName

        override fun getGroup(): String = groupName
    }

    enum class Solutions(
        private val groupName: String = Solutions::class.java.simpleName,
        private val eventName: String,
    ) : DefinedEventOperator {
        Details(eventName = "Details"),
        Search(eventName = "Search"),
        List(eventName = "List");

        override fun getEvent(): String = eventName

        override fun getGroup(): String = groupName
    }

    enum class TaskDetails(
        private val groupName: String = TaskDetails::class.java.simpleName,
        private val eventName: String,
    ) : DefinedEventOperator {
        WorkLogs(eventName = "WorkLogs"),
        ShowRequestDetails(eventName = "ShowRequestDetails"),
        InitiateEdit(eventName = "InitiateEdit"),
        Delete(eventName = "Delete"),
        ShowComments(eventName = "ShowComments"),
        Attachments(eventName = "Attachments");

        override fun getEvent(): String = eventName

        override fun getGroup(): String = groupName
    }

    enum class Tasks(
        private val groupName: String = Tasks::class.java.simpleName,
        private val eventName: String,
    ) : DefinedEventOperator {
        List(eventName = "List"),
        Details(eventName = "Details"),
        InitiateAdd(eventName = "InitiateAdd"),
        Search(eventName = "Search");

        override fun getEvent(): String = eventName

        override fun getGroup(): String = groupName
    }

    /**
     * A new area follows the same pattern as this enum: a group defaulted from the class name, a
     * literal event per constant, and the two overrides.
     */
    enum class TimeEntry(
        private val groupName: String = TimeEntry::class.java.simpleName,
        private val eventName: String,
    ) : DefinedEventOperator {
        Details(eventName = "Details"),
        Add(eventName = "Add"),
        Delete(eventName = "Delete"),
        Edit(eventName = "Edit");

        override fun getEvent(): String = eventName

        /**
         * Returns TimeEntry for all four constants, since none of them passes its own group.
         */
        override fun getGroup(): String = groupName
    }
}
