/*
 * Defines analytics event identifiers as nested enums, with one enum per area of the app, such as
 * request details, tasks, login or settings. Each enum constant gets its own numeric event id
 * through its constructor. Each enum implements EventProtocol, so callers read that id through
 * getValue and a group id through getGroupId. All constants of one enum report the same group id,
 * which is hard-coded in that enum's getGroupId. All values are fixed when the class loads, and no
 * state is shared between the enums.
 */
package com.zoho.apptics.analytics;

/**
 * eventId can't be same for two different events
 */
public class ZAEvents {

    /**
     * Events for the request create and edit form; all four constants report group id
     * 2092655756655.
     */
    public enum CreateRequestForm implements EventProtocol {
        /**
         * The lowercase l suffix makes this a long literal; 2092655756663 is above the int maximum
         * of 2147483647, so the line would not compile without it.
         */
        RequestEdited(2092655756663l),
        ChangeTemplate(2092655756667l),
        SearchTemplate(2092655756675l),
        RequestAdded(2092655756659l),

        /**
         * The lone semicolon ends the constant list, which Java requires before an enum can
         * declare fields, a constructor or methods; it also lets a new constant go above it with a
         * trailing comma.
         */
        ;
        /**
         * Set once per constant by the constructor and public, so callers can read it directly as
         * well as through getValue.
         */
        public final long eventId;
        /**
         * Enum constructors are implicitly private, so ids can only come from the constant
         * declarations above.
         */
        CreateRequestForm(long eventId){
            this.eventId =  eventId;
        }

        /**
         * Returns the constant's own id; for example, RequestEdited.getValue() gives
         * 2092655756663.
         */
        @Override
        public long getValue() {
            return eventId;
        }

        /**
         * Returns the same value for every constant of this enum, so the group follows from which
         * enum a constant belongs to, not from the constant itself.
         */
        @Override
        public long getGroupId() {
            return 2092655756655l;
        }

    }

    /**
     * Conversation events; all seven constants share group 2088301579089, even though their ids
     * come from two numeric ranges.
     */
    public enum Conversations implements EventProtocol {
        AutoNotificationsEnable(2088301579109l),
        ShowNotesEnable(2088301579125l),
        NoteDelete(2092655756747l),
        ShowNotesDisable(2088301579097l),
        AutoNotificationsDisable(2092655756727l),
        NoteEdit(2092655756745l),
        LoadDetails(2088301579131l),

        ;
        public final long eventId;
        Conversations(long eventId){
            this.eventId =  eventId;
        }

        @Override
        public long getValue() {
            return eventId;
        }

        @Override
        public long getGroupId() {
            return 2088301579089l;
        }

    }

    /**
     * Accounts uses the constant names Details, Search and List, which also appear in Contacts,
     * Requests, Tasks and Solutions; each enum is its own type, so Accounts.Details and
     * Contacts.Details are different constants with different ids and groups.
     */
    public enum Accounts implements EventProtocol {
        Details(2088300079703l),
        Search(2088300079707l),
        List(2088300079697l),

        ;
        public final long eventId;
        Accounts(long eventId){
            this.eventId =  eventId;
        }

        @Override
        public long getValue() {
            return eventId;
        }

        @Override
        public long getGroupId() {
            return 2088300079695l;
        }

    }

    /**
     * Actions on a single request; values() and ordinal() follow this declaration order, not id
     * order, so reordering constants changes ordinals but never eventId.
     */
    public enum RequestDetails implements EventProtocol {
        Status(2088300079859l),
        Delete(2088300079955l),
        SignOff(2092655756687l),
        Tasks(2140985307728l),
        Pickup(2088300079869l),
        Priority(2088300079867l),
        Approvals(2141203284502l),
        WorkLogs(2088301579027l),
        InitiateEdit(2092655756695l),
        Properties(2088300079987l),
        /**
         * This constant is separate from the enum ZAEvents.Conversations; it reports group
         * 2088300079849 instead of 2088301579089.
         */
        Conversations(2088301579031l),
        AddNote(2092655756697l),
        History(2130286729343l),
        Attachments(2088300079959l),
        Reply(2088300079873l),
        Close(2088300079947l),
        Assign(2092655756689l),
        DueDate(2092655756683l),
        Resolution(2088300079997l),

        ;
        public final long eventId;
        RequestDetails(long eventId){
            this.eventId =  eventId;
        }

        @Override
        public long getValue() {
            return eventId;
        }

        @Override
        public long getGroupId() {
            // Shared by all nineteen RequestDetails constants.
            return 2088300079849l;
        }

    }

    /**
     * Actions on a single task; Delete, WorkLogs, InitiateEdit and Attachments reuse names from
     * RequestDetails but carry different ids and group 2140985169202.
     */
    public enum TaskDetails implements EventProtocol {
        Delete(2140985169382l),
        ShowRequestDetails(2140985238442l),
        WorkLogs(2140985169548l),
        ShowComments(2140985243864l),
        InitiateEdit(2140985169542l),
        Attachments(2140985169688l),

        ;
        public final long eventId;
        TaskDetails(long eventId){
            this.eventId =  eventId;
        }

        @Override
        public long getValue() {
            return eventId;
        }

        @Override
        public long getGroupId() {
            return 2140985169202l;
        }

    }

    /**
     * List_Status is its own constant with id 2088300079823, separate from List with
     * 2088300079817.
     */
    public enum Requests implements EventProtocol {
        Details(2088300079839l),
        Search(2092655756651l),
        List(2088300079817l),
        InitiateAdd(2088300079893l),
        List_Status(2088300079823l),

        ;
        public final long eventId;
        Requests(long eventId){
            this.eventId =  eventId;
        }

        @Override
        public long getValue() {
            return eventId;
        }

        @Override
        public long getGroupId() {
            return 2088300079809l;
        }

    }

    /**
     * Approval list events; Approvals.TakeAction (2141194362789) and ApprovalDetails.TakeAction
     * (2140991242836) have the same name but different ids.
     */
    public enum Approvals implements EventProtocol {
        Add(2141203283226l),
        Details(2140991241912l),
        TakeAction(2141194362789l),
        List(2140991241738l),

        ;
        public final long eventId;
        Approvals(long eventId){
            this.eventId =  eventId;
        }

        @Override
        public long getValue() {
            return eventId;
        }

        @Override
        public long getGroupId() {
            return 2140991241558l;
        }

    }

    /**
     * Events on one approval, grouped under 2140991242036.
     */
    public enum ApprovalDetails implements EventProtocol {
        TakeAction(2140991242836l),
        Approvals(2141203284054l),
        Conversations(2140991242760l),

        ;
        public final long eventId;
        ApprovalDetails(long eventId){
            this.eventId =  eventId;
        }

        @Override
        public long getValue() {
            return eventId;
        }

        @Override
        public long getGroupId() {
            return 2140991242036l;
        }

    }

    /**
     * File actions, grouped under 2088300079967; this is a separate set of ids from
     * RequestDetails.Attachments and TaskDetails.Attachments.
     */
    public enum Attachments implements EventProtocol {
        Delete(2088300079981l),
        Upload(2088300079975l),
        Download(2088300079977l),

        ;
        public final long eventId;
        Attachments(long eventId){
            this.eventId =  eventId;
        }

        @Override
        public long getValue() {
            return eventId;
        }

        @Override
        public long getGroupId() {
            return 2088300079967l;
        }

    }

    /**
     * Contact list, search and detail events, grouped under 2088300079711.
     */
    public enum Contacts implements EventProtocol {
        Details(2088300079723l),
        Search(2088300079733l),
        List(2088300079719l),

        ;
        public final long eventId;
        Contacts(long eventId){
            this.eventId =  eventId;
        }

        @Override
        public long getValue() {
            return eventId;
        }

        @Override
        public long getGroupId() {
            return 2088300079711l;
        }

    }

    /**
     * Task form counterpart of CreateRequestForm, with its own group 2140985188493.
     */
    public enum CreateTaskForm implements EventProtocol {
        TaskEdited(2140985189677l),
        TaskAdded(2140985189673l),

        ;
        public final long eventId;
        CreateTaskForm(long eventId){
            this.eventId =  eventId;
        }

        @Override
        public long getValue() {
            return eventId;
        }

        @Override
        public long getGroupId() {
            return 2140985188493l;
        }

    }

    /**
     * Task list events; InitiateAdd here (2140985164966) is a separate id from
     * Requests.InitiateAdd (2088300079893).
     */
    public enum Tasks implements EventProtocol {
        Details(2140985164724l),
        Search(2140985170364l),
        List(2140985164730l),
        InitiateAdd(2140985164966l),

        ;
        public final long eventId;
        Tasks(long eventId){
            this.eventId =  eventId;
        }

        @Override
        public long getValue() {
            return eventId;
        }

        @Override
        public long getGroupId() {
            return 2140985164524l;
        }

    }

    /**
     * Sign-in events; SamlLogin has a separate id from UserLoggedIn but shares group
     * 2088300079649.
     */
    public enum Login implements EventProtocol {
        UserLoggedIn(2088300079657l),
        SaveServerDetails(2088300079655l),
        SamlLogin(2141194363911l),

        ;
        public final long eventId;
        Login(long eventId){
            this.eventId =  eventId;
        }

        @Override
        public long getValue() {
            return eventId;
        }

        @Override
        public long getGroupId() {
            return 2088300079649l;
        }

    }

    /**
     * Portals has just one constant, yet it still needs the terminating semicolon because members
     * follow it.
     */
    public enum Portals implements EventProtocol {
        SelectInstance(2088300079673l),

        ;
        public final long eventId;
        Portals(long eventId){
            this.eventId =  eventId;
        }

        @Override
        public long getValue() {
            return eventId;
        }

        @Override
        public long getGroupId() {
            return 2088300079671l;
        }

    }

    /**
     * Theme_Light, Theme_Auto and Theme_Dark are separate constants, so each theme choice reports
     * its own id under group 2088300079741.
     */
    public enum Settings implements EventProtocol {
        SendFeedback(2088300079775l),
        Theme_Light(2088300079751l),
        Theme_Auto(2088300079753l),
        Theme_Dark(2088300079747l),
        RateUs(2088300079799l),
        ClearCache(2092655756611l),
        PrivacyPolicy(2088300079767l),
        Logout(2088300079769l),
        ShareApp(2092655756623l),

        ;
        public final long eventId;
        Settings(long eventId){
            this.eventId =  eventId;
        }

        @Override
        public long getValue() {
            return eventId;
        }

        @Override
        public long getGroupId() {
            return 2088300079741l;
        }

    }

    /**
     * Resolution events, grouped under 2088301579135; they are separate from the constant
     * RequestDetails.Resolution, which has id 2088300079997.
     */
    public enum Resolution implements EventProtocol {
        SolutionList(2088301579161l),
        Edit(2088301579141l),
        Save(2088301579153l),
        MarkSolutionAsResolution(2088301579183l),
        SolutionDetails(2088301579175l),

        ;
        public final long eventId;
        Resolution(long eventId){
            this.eventId =  eventId;
        }

        @Override
        public long getValue() {
            return eventId;
        }

        @Override
        public long getGroupId() {
            return 2088301579135l;
        }

    }

    /**
     * Time entry events; Details has id 2141194362003, while the other three use ids starting
     * 2088301579, and all four share group 2088301579033.
     */
    public enum TimeEntry implements EventProtocol {
        Add(2088301579039l),
        Delete(2088301579069l),
        Details(2141194362003l),
        Edit(2088301579055l),

        ;
        public final long eventId;
        TimeEntry(long eventId){
            this.eventId =  eventId;
        }

        @Override
        public long getValue() {
            return eventId;
        }

        @Override
        public long getGroupId() {
            return 2088301579033l;
        }

    }

    /**
     * Solution list events; they are separate from Resolution.SolutionList and
     * Resolution.SolutionDetails, which have their own ids and group.
     */
    public enum Solutions implements EventProtocol {
        Details(2141194362595l),
        Search(2141194362599l),
        List(2141194362591l),

        ;
        public final long eventId;
        Solutions(long eventId){
            this.eventId =  eventId;
        }

        @Override
        public long getValue() {
            return eventId;
        }

        @Override
        public long getGroupId() {
            // Shared by Details, Search and List in Solutions.
            return 2141194362493l;
        }

    }
}
