/*
 * Groups event ids by app area: each nested enum implements ZAEventProtocol, and each constant
 * carries one fixed long id that getValue hands back. Constants with the same name in different
 * enums, such as List or Details, stay distinct because callers reach them through their enum, for
 * example ZAEvents.Accounts.List versus ZAEvents.Contacts.List.
 */
package com.zoho.zanalytics;

public class ZAEvents {
      /**
       * The ids are opaque values passed through unchanged, so a new constant needs its own id
       * literal, written with the L suffix so it fits a long.
       */
      public enum Login implements ZAEventProtocol {
          SaveServerDetails(2088300079655L),
          UserLoggedIn(2088300079657L);

          public final long eventId;
          /**
           * The parameter is a boxed Long that is unboxed into the primitive field. The literals
           * here are never null, but passing null would throw NullPointerException while the enum
           * class initializes.
           */
          Login(Long eventId){
              this.eventId = eventId;
          }
          /**
           * Returns the id stored at construction, so code holding only a ZAEventProtocol can read
           * the id of a constant from any of these enums.
           */
          @Override public long getValue(){
              return eventId;
          }
      }
      public enum Portals implements ZAEventProtocol {
          SelectInstance(2088300079673L);

          public final long eventId;
          Portals(Long eventId){
              this.eventId = eventId;
          }
          @Override public long getValue(){
              return eventId;
          }
      }
      /**
       * Accounts and Contacts use the same three constant names but separate id literals, so the
       * two areas are counted apart.
       */
      public enum Accounts implements ZAEventProtocol {
          List(2088300079697L),
          Details(2088300079703L),
          Search(2088300079707L);

          public final long eventId;
          Accounts(Long eventId){
              this.eventId = eventId;
          }
          @Override public long getValue(){
              return eventId;
          }
      }
      public enum Contacts implements ZAEventProtocol {
          List(2088300079719L),
          Details(2088300079723L),
          Search(2088300079733L);

          public final long eventId;
          Contacts(Long eventId){
              this.eventId = eventId;
          }
          @Override public long getValue(){
              return eventId;
          }
      }
      /**
       * Settings constants cover theme choices and app actions. Each of the three Theme_ constants
       * has its own id, so a theme switch records which option was picked.
       */
      public enum Settings implements ZAEventProtocol {
          Theme_Dark(2088300079747L),
          Theme_Light(2088300079751L),
          Theme_Auto(2088300079753L),
          PrivacyPolicy(2088300079767L),
          Logout(2088300079769L),
          SendFeedback(2088300079775L),
          RateUs(2088300079799L),
          ClearCache(2092655756611L),
          ShareApp(2092655756623L);

          public final long eventId;
          Settings(Long eventId){
              this.eventId = eventId;
          }
          @Override public long getValue(){
              return eventId;
          }
      }
      /**
       * List and List_Status are separate constants with separate ids, so the two are counted as
       * different events.
       */
      public enum Requests implements ZAEventProtocol {
          List(2088300079817L),
          List_Status(2088300079823L),
          Details(2088300079839L),
          InitiateAdd(2088300079893L),
          Search(2092655756651L);

          public final long eventId;
          Requests(Long eventId){
              this.eventId = eventId;
          }
          @Override public long getValue(){
              return eventId;
          }
      }
      /**
       * The Attachments constant here is unrelated to the Attachments enum below, which callers
       * reach as ZAEvents.Attachments.
       */
      public enum RequestDetails implements ZAEventProtocol {
          Status(2088300079859L),
          Priority(2088300079867L),
          Pickup(2088300079869L),
          Reply(2088300079873L),
          Close(2088300079947L),
          Delete(2088300079955L),
          Attachments(2088300079959L),
          Properties(2088300079987L),
          Resolution(2088300079997L),
          WorkLogs(2088301579027L),
          Conversations(2088301579031L),
          DueDate(2092655756683L),
          SignOff(2092655756687L),
          Assign(2092655756689L),
          InitiateEdit(2092655756695L),
          AddNote(2092655756697L),
          History(2130286729343L);

          public final long eventId;
          RequestDetails(Long eventId){
              this.eventId = eventId;
          }
          @Override public long getValue(){
              return eventId;
          }
      }
      /**
       * This enum and the ones after it repeat the same long id field and getValue body, so a
       * change to that pattern has to be made in every enum.
       */
      public enum Attachments implements ZAEventProtocol {
          Upload(2088300079975L),
          Download(2088300079977L),
          Delete(2088300079981L);

          public final long eventId;
          Attachments(Long eventId){
              this.eventId = eventId;
          }
          @Override public long getValue(){
              return eventId;
          }
      }
      public enum TimeEntry implements ZAEventProtocol {
          Add(2088301579039L),
          Edit(2088301579055L),
          Delete(2088301579069L);

          public final long eventId;
          TimeEntry(Long eventId){
              this.eventId = eventId;
          }
          @Override public long getValue(){
              return eventId;
          }
      }
      /**
       * Enable and Disable of the same setting are separate constants, so each direction of a
       * toggle is recorded under its own id.
       */
      public enum Conversations implements ZAEventProtocol {
          ShowNotesDisable(2088301579097L),
          AutoNotificationsEnable(2088301579109L),
          ShowNotesEnable(2088301579125L),
          LoadDetails(2088301579131L),
          AutoNotificationsDisable(2092655756727L),
          NoteEdit(2092655756745L),
          NoteDelete(2092655756747L);

          public final long eventId;
          Conversations(Long eventId){
              this.eventId = eventId;
          }
          @Override public long getValue(){
              return eventId;
          }
      }
      public enum Resolution implements ZAEventProtocol {
          Edit(2088301579141L),
          Save(2088301579153L),
          SolutionList(2088301579161L),
          SolutionDetails(2088301579175L),
          MarkSolutionAsResolution(2088301579183L);

          public final long eventId;
          Resolution(Long eventId){
              this.eventId = eventId;
          }
          @Override public long getValue(){
              return eventId;
          }
      }
      /**
       * RequestAdded and RequestEdited are distinct from Requests.InitiateAdd and
       * RequestDetails.InitiateEdit, which sit in other enums and have their own ids.
       */
      public enum CreateRequestForm implements ZAEventProtocol {
          RequestAdded(2092655756659L),
          RequestEdited(2092655756663L),
          ChangeTemplate(2092655756667L),
          SearchTemplate(2092655756675L);

          public final long eventId;
          CreateRequestForm(Long eventId){
              this.eventId = eventId;
          }
          @Override public long getValue(){
              return eventId;
          }
      }

}
