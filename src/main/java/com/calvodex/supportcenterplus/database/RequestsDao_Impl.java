/*
 * Stores and reads support request records in one SQLite table, requests, through Room. Each
 * request's nested objects (account, contract, people, departments, sites, times, status and more)
 * are flattened into 81 prefixed columns. Writes use an insert adapter and an update adapter that
 * bind the same layout and share one converter instance. Each write runs in a transaction inside a
 * deferred RxJava Completable. Reads rebuild the nested graph column by column, and a nested
 * object comes back null when all of its columns are NULL. Reads run either as a LiveData that
 * re-queries when the table changes or as blocking calls.
 */
package com.calvodex.supportcenterplus.database;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calvodex.supportcenterplus.contacts.model.ContactsListResponse;
import com.calvodex.supportcenterplus.request.listing.model.RequestListResponse;
import com.calvodex.supportcenterplus.utils.SCPObject;

import io.reactivex.Completable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Only compiler warnings are suppressed: the unchecked generic casts and the deprecated API use in
 * the Room and cursor calls below; runtime behaviour is unaffected.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class RequestsDao_Impl implements RequestsDao {
  // The database every statement here is built against. Each write method begins and ends its
  // transactions on it, and each read runs its query and opens its cursor through it.
  private final RoomDatabase db;

  // Writes a whole request as one row. The same instance serves the single insert and the list
  // insert, so both share one SQL string and one bind order.
  private final EntityInsertionAdapter<RequestListResponse.Request> insertionAdapter;

  // One converter instance serves both adapters and all three row readers. It turns the attachment
  // list and the user-defined JSON fields into text for storage and back again. Its encode and
  // decode methods must stay inverse to each other, or a stored request reads back different from
  // the one written.
  private final SCPRoomConverter converter = new SCPRoomConverter();

  // Rewrites every column of the row whose id matches the request passed in. Its bind order is
  // positions 1 to 81 of the insert adapter plus one trailing key.
  private final EntityDeletionOrUpdateAdapter<RequestListResponse.Request> updateAdapter;

  // Reusable delete-by-id statement. It is acquired and released around each call, so repeated
  // deletes do not rebuild the SQL each time.
  private final SharedSQLiteStatement deleteRequestStatement;

  // Reusable statement that empties the table. Like the delete-by-id statement, it must be
  // released after every acquire.
  private final SharedSQLiteStatement clearDataStatement;

  // Builds both adapters and both shared statements against the given database. No SQL runs here,
  // and the Completables returned later use these objects only when they are subscribed.
  public RequestsDao_Impl(RoomDatabase db) {
    this.db = db;
    // The insert adapter's SQL uses INSERT OR REPLACE. A request whose key already exists replaces
    // the old row rather than failing. Re-inserting a freshly fetched list therefore refreshes the
    // stored copies in place. The update adapter matches rows by id, which shows id is the key
    // here.
    this.insertionAdapter = new EntityInsertionAdapter<RequestListResponse.Request>(db) {
      @Override
      public String createQuery() {
        // The column order here fixes placeholder positions 1 to 81 used by bind below. The nine
        // plain columns come first (attachments to udfFields at 1 to 9), then each embedded group
        // in order. For example, account_id is 10 and time_elapsed_value is 81. Adding or moving a
        // column means changing this string, both bind methods and the update SQL together.
        return "INSERT OR REPLACE INTO `requests` (`attachments`,`description`,`hasAttachments`,`id`,`isOverdue`,`isServiceRequest`,`shortDescription`,`subject`,`udfFields`,`account_id`,`account_name`,`account_contract_billUnclosed`,`account_contract_contractId`,`account_contract_contractName`,`account_contract_contractNumber`,`account_contract_description`,`account_contract_isActiveContract`,`account_contract_service_plan_id`,`billing_status_billingStatusId`,`billing_status_billingStatusName`,`category_id`,`category_name`,`created_by_emailId`,`created_by_id`,`created_by_isVipUser`,`created_by_mobile`,`created_by_name`,`created_by_department_id`,`created_by_department_name`,`created_by_department_site_id`,`created_by_department_site_name`,`created_time_displayValue`,`created_time_value`,`completed_time_displayValue`,`completed_time_value`,`due_by_time_displayValue`,`due_by_time_value`,`group_id`,`group_name`,`group_site_id`,`group_site_name`,`item_id`,`item_name`,`priority_color`,`priority_id`,`priority_name`,`requester_emailId`,`requester_id`,`requester_isVipUser`,`requester_mobile`,`requester_phone`,`requester_name`,`requester_department_id`,`requester_department_name`,`requester_department_site_id`,`requester_department_site_name`,`site_id`,`site_name`,`status_color`,`status_id`,`status_name`,`subaccount_emailId`,`subaccount_id`,`subaccount_inactive`,`subaccount_name`,`subcategory_id`,`subcategory_name`,`technician_emailId`,`technician_id`,`technician_isVipUser`,`technician_mobile`,`technician_phone`,`technician_name`,`technician_department_id`,`technician_department_name`,`technician_department_site_id`,`technician_department_site_name`,`template_id`,`template_name`,`time_elapsed_displayValue`,`time_elapsed_value`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Gives each of the 81 placeholders exactly one value per entity, following a fixed rule. A
      // null String becomes NULL, a Boolean becomes 1, 0 or NULL, and a null nested object turns
      // every column it owns into NULL. Every position is written on each call, so no value from a
      // previously bound entity survives into the next row.
      @Override
      public void bind(SupportSQLiteStatement stmt, RequestListResponse.Request value) {
        // The attachment list is stored as the single text column attachments. Whatever string the
        // converter produces is written as is, and a null result is written as SQL NULL rather
        // than as text.
        final String _tmp;
        _tmp = converter.fromArrayList(value.getAttachments());
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
        // A missing description is stored as NULL, keeping "no value" apart from an empty string,
        // which would be stored as text.
        if (value.getDescription() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDescription());
        }
        // Nullable Booleans keep three states in an INTEGER column: TRUE becomes 1, FALSE becomes
        // 0, and null becomes NULL. The readers map 0 back to false and any other integer to true,
        // so the round trip is exact for values written here.
        final Integer _tmp_1;
        if (value.getHasAttachments() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.getHasAttachments() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp_1);
        }
        // The request id sits at position 4 and is the value the update statement later matches
        // on. A null id is bound as NULL instead of raising an error.
        if (value.getId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getId());
        }
        final Integer _tmp_2;
        // Same three-state Boolean mapping as hasAttachments, stored in column isOverdue at
        // position 5.
        if (value.isOverdue() == null) {
          _tmp_2 = null;
        } else {
          _tmp_2 = value.isOverdue() ? 1 : 0;
        }
        if (_tmp_2 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp_2);
        }
        final Integer _tmp_3;
        // Third nullable flag, isServiceRequest at position 6, using the same 1, 0 or NULL
        // encoding.
        if (value.isServiceRequest() == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = value.isServiceRequest() ? 1 : 0;
        }
        if (_tmp_3 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_3);
        }
        // The short description and subject are plain text at positions 7 and 8. Null stays NULL,
        // so the readers hand back null rather than an empty string.
        if (value.getShortDescription() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getShortDescription());
        }
        if (value.getSubject() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getSubject());
        }
        // The user-defined fields, a JSON element, are serialized by the converter to text in
        // column udfFields at position 9. The readers parse that text back into a JSON element
        // with the converter's matching method.
        final String _tmp_4;
        _tmp_4 = converter.convertJsonObjectToString(value.getUdfFields());
        if (_tmp_4 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_4);
        }
        // The account owns positions 10 and 11. A null account writes both as NULL. The readers
        // rebuild an account only when at least one of the two is non-null. So an account whose id
        // and name are both null is written as two NULLs and reads back as a null account, not as
        // an empty one.
        final RequestListResponse.Request.Account _tmpAccount = value.getAccount();
        if (_tmpAccount != null) {
          if (_tmpAccount.getId() == null) {
            stmt.bindNull(10);
          } else {
            stmt.bindString(10, _tmpAccount.getId());
          }
          if (_tmpAccount.getName() == null) {
            stmt.bindNull(11);
          } else {
            stmt.bindString(11, _tmpAccount.getName());
          }
        } else {
          stmt.bindNull(10);
          stmt.bindNull(11);
        }
        // The account contract owns seven positions, 12 to 18. Two of them are nullable Booleans
        // (billUnclosed at 12 and isActiveContract at 17), and position 18 belongs to the service
        // plan nested inside it.
        final RequestListResponse.Request.Accountcontract _tmpAccountContract = value.getAccountContract();
        if (_tmpAccountContract != null) {
          final Integer _tmp_5;
          if (_tmpAccountContract.getBillUnclosed() == null) {
            _tmp_5 = null;
          } else {
            _tmp_5 = _tmpAccountContract.getBillUnclosed() ? 1 : 0;
          }
          if (_tmp_5 == null) {
            stmt.bindNull(12);
          } else {
            stmt.bindLong(12, _tmp_5);
          }
          if (_tmpAccountContract.getContractId() == null) {
            stmt.bindNull(13);
          } else {
            stmt.bindString(13, _tmpAccountContract.getContractId());
          }
          if (_tmpAccountContract.getContractName() == null) {
            stmt.bindNull(14);
          } else {
            stmt.bindString(14, _tmpAccountContract.getContractName());
          }
          if (_tmpAccountContract.getContractNumber() == null) {
            stmt.bindNull(15);
          } else {
            stmt.bindString(15, _tmpAccountContract.getContractNumber());
          }
          if (_tmpAccountContract.getDescription() == null) {
            stmt.bindNull(16);
          } else {
            stmt.bindString(16, _tmpAccountContract.getDescription());
          }
          final Integer _tmp_6;
          if (_tmpAccountContract.isActiveContract() == null) {
            _tmp_6 = null;
          } else {
            _tmp_6 = _tmpAccountContract.isActiveContract() ? 1 : 0;
          }
          if (_tmp_6 == null) {
            stmt.bindNull(17);
          } else {
            stmt.bindLong(17, _tmp_6);
          }
          // Only the service plan's id is stored, at position 18. A null plan and a plan with a
          // null id both end up as NULL there, so the readers cannot tell them apart and return a
          // null plan in both cases.
          final RequestListResponse.Request.Accountcontract.Serviceplan _tmpServicePlan = _tmpAccountContract.getServicePlan();
          if (_tmpServicePlan != null) {
            if (_tmpServicePlan.getId() == null) {
              stmt.bindNull(18);
            } else {
              stmt.bindString(18, _tmpServicePlan.getId());
            }
          } else {
            stmt.bindNull(18);
          }
        } else {
          // With no contract, all seven of its positions are nulled, including the plan's position
          // 18. Leaving any out would leave that placeholder without a value for this row.
          stmt.bindNull(12);
          stmt.bindNull(13);
          stmt.bindNull(14);
          stmt.bindNull(15);
          stmt.bindNull(16);
          stmt.bindNull(17);
          stmt.bindNull(18);
        }
        // The billing status is two text columns at 19 and 20. It follows the same null-object
        // rule as the account: both columns NULL means no billing status on read.
        final RequestListResponse.Request.BillingStatus _tmpBillingStatus = value.getBillingStatus();
        if (_tmpBillingStatus != null) {
          if (_tmpBillingStatus.getBillingStatusId() == null) {
            stmt.bindNull(19);
          } else {
            stmt.bindString(19, _tmpBillingStatus.getBillingStatusId());
          }
          if (_tmpBillingStatus.getBillingStatusName() == null) {
            stmt.bindNull(20);
          } else {
            stmt.bindString(20, _tmpBillingStatus.getBillingStatusName());
          }
        } else {
          stmt.bindNull(19);
          stmt.bindNull(20);
        }
        // The category is a plain id and name pair at 21 and 22. The item at 42 and 43 and the
        // subcategory at 66 and 67 are stored the same way.
        final SCPObject _tmpCategory = value.getCategory();
        if (_tmpCategory != null) {
          if (_tmpCategory.getId() == null) {
            stmt.bindNull(21);
          } else {
            stmt.bindString(21, _tmpCategory.getId());
          }
          if (_tmpCategory.getName() == null) {
            stmt.bindNull(22);
          } else {
            stmt.bindString(22, _tmpCategory.getName());
          }
        } else {
          stmt.bindNull(21);
          stmt.bindNull(22);
        }
        // The request's creator spans nine positions, 23 to 31. Five are its own fields (email,
        // id, VIP flag, mobile, name). Its department adds 28 and 29, and the department's site
        // adds 30 and 31. The creator has no phone column, unlike the requester and technician
        // below.
        final RequestListResponse.Request.CreatedBy _tmpCreatedBy = value.getCreatedBy();
        if (_tmpCreatedBy != null) {
          if (_tmpCreatedBy.getEmailId() == null) {
            stmt.bindNull(23);
          } else {
            stmt.bindString(23, _tmpCreatedBy.getEmailId());
          }
          if (_tmpCreatedBy.getId() == null) {
            stmt.bindNull(24);
          } else {
            stmt.bindString(24, _tmpCreatedBy.getId());
          }
          final Integer _tmp_7;
          if (_tmpCreatedBy.isVipUser() == null) {
            _tmp_7 = null;
          } else {
            _tmp_7 = _tmpCreatedBy.isVipUser() ? 1 : 0;
          }
          if (_tmp_7 == null) {
            stmt.bindNull(25);
          } else {
            stmt.bindLong(25, _tmp_7);
          }
          if (_tmpCreatedBy.getMobile() == null) {
            stmt.bindNull(26);
          } else {
            stmt.bindString(26, _tmpCreatedBy.getMobile());
          }
          if (_tmpCreatedBy.getName() == null) {
            stmt.bindNull(27);
          } else {
            stmt.bindString(27, _tmpCreatedBy.getName());
          }
          // The creator's department is nested one level down. A null department nulls 28 to 31,
          // which covers its own site's columns too.
          final RequestListResponse.Request.Department _tmpDepartment = _tmpCreatedBy.getDepartment();
          if (_tmpDepartment != null) {
            if (_tmpDepartment.getId() == null) {
              stmt.bindNull(28);
            } else {
              stmt.bindString(28, _tmpDepartment.getId());
            }
            if (_tmpDepartment.getName() == null) {
              stmt.bindNull(29);
            } else {
              stmt.bindString(29, _tmpDepartment.getName());
            }
            // Two levels down, the creator's department site takes 30 and 31. The readers apply
            // the same rule at each depth: a site whose id and name are both NULL comes back null.
            final RequestListResponse.Request.Site _tmpSite = _tmpDepartment.getSite();
            if (_tmpSite != null) {
              if (_tmpSite.getId() == null) {
                stmt.bindNull(30);
              } else {
                stmt.bindString(30, _tmpSite.getId());
              }
              if (_tmpSite.getName() == null) {
                stmt.bindNull(31);
              } else {
                stmt.bindString(31, _tmpSite.getName());
              }
            } else {
              stmt.bindNull(30);
              stmt.bindNull(31);
            }
          } else {
            stmt.bindNull(28);
            stmt.bindNull(29);
            stmt.bindNull(30);
            stmt.bindNull(31);
          }
        } else {
          // A null creator clears all nine of its positions at once, including the nested
          // department and site. On read, such a row gives a null creator rather than a creator
          // with null fields.
          stmt.bindNull(23);
          stmt.bindNull(24);
          stmt.bindNull(25);
          stmt.bindNull(26);
          stmt.bindNull(27);
          stmt.bindNull(28);
          stmt.bindNull(29);
          stmt.bindNull(30);
          stmt.bindNull(31);
        }
        // The created time is stored as two strings, the display value at 32 and the raw value at
        // 33. No conversion to a date happens here, so whatever text the object holds is stored
        // unchanged.
        final RequestListResponse.Request.CreatedTime _tmpCreatedTime = value.getCreatedTime();
        if (_tmpCreatedTime != null) {
          if (_tmpCreatedTime.getDisplayValue() == null) {
            stmt.bindNull(32);
          } else {
            stmt.bindString(32, _tmpCreatedTime.getDisplayValue());
          }
          if (_tmpCreatedTime.getValue() == null) {
            stmt.bindNull(33);
          } else {
            stmt.bindString(33, _tmpCreatedTime.getValue());
          }
        } else {
          stmt.bindNull(32);
          stmt.bindNull(33);
        }
        // The completed time uses the same CreatedTime type as the created time and owns positions
        // 34 and 35. The readers build it with that type too.
        final RequestListResponse.Request.CreatedTime _tmpCompletedTime = value.getCompletedTime();
        if (_tmpCompletedTime != null) {
          if (_tmpCompletedTime.getDisplayValue() == null) {
            stmt.bindNull(34);
          } else {
            stmt.bindString(34, _tmpCompletedTime.getDisplayValue());
          }
          if (_tmpCompletedTime.getValue() == null) {
            stmt.bindNull(35);
          } else {
            stmt.bindString(35, _tmpCompletedTime.getValue());
          }
        } else {
          stmt.bindNull(34);
          stmt.bindNull(35);
        }
        // The due-by time is another display and raw string pair, at positions 36 and 37.
        final RequestListResponse.Request.DueByTime _tmpDueByTime = value.getDueByTime();
        if (_tmpDueByTime != null) {
          if (_tmpDueByTime.getDisplayValue() == null) {
            stmt.bindNull(36);
          } else {
            stmt.bindString(36, _tmpDueByTime.getDisplayValue());
          }
          if (_tmpDueByTime.getValue() == null) {
            stmt.bindNull(37);
          } else {
            stmt.bindString(37, _tmpDueByTime.getValue());
          }
        } else {
          stmt.bindNull(36);
          stmt.bindNull(37);
        }
        // The group owns four positions: its id and name at 38 and 39, and its site at 40 and 41.
        // A null group nulls all four. A group with a site but a null id and name still reads back
        // as a group, because its site columns are non-null.
        final RequestListResponse.Request.Group _tmpGroup = value.getGroup();
        if (_tmpGroup != null) {
          if (_tmpGroup.getId() == null) {
            stmt.bindNull(38);
          } else {
            stmt.bindString(38, _tmpGroup.getId());
          }
          if (_tmpGroup.getName() == null) {
            stmt.bindNull(39);
          } else {
            stmt.bindString(39, _tmpGroup.getName());
          }
          final RequestListResponse.Request.Site _tmpSite_1 = _tmpGroup.getSite();
          if (_tmpSite_1 != null) {
            if (_tmpSite_1.getId() == null) {
              stmt.bindNull(40);
            } else {
              stmt.bindString(40, _tmpSite_1.getId());
            }
            if (_tmpSite_1.getName() == null) {
              stmt.bindNull(41);
            } else {
              stmt.bindString(41, _tmpSite_1.getName());
            }
          } else {
            stmt.bindNull(40);
            stmt.bindNull(41);
          }
        } else {
          stmt.bindNull(38);
          stmt.bindNull(39);
          stmt.bindNull(40);
          stmt.bindNull(41);
        }
        // The item is an id and name pair at 42 and 43. A null item writes both as NULL.
        final SCPObject _tmpItem = value.getItem();
        if (_tmpItem != null) {
          if (_tmpItem.getId() == null) {
            stmt.bindNull(42);
          } else {
            stmt.bindString(42, _tmpItem.getId());
          }
          if (_tmpItem.getName() == null) {
            stmt.bindNull(43);
          } else {
            stmt.bindString(43, _tmpItem.getName());
          }
        } else {
          stmt.bindNull(42);
          stmt.bindNull(43);
        }
        // The priority is stored as color, id and name at 44 to 46. The color is kept as text
        // exactly as received, with no parsing.
        final RequestListResponse.Request.Priority _tmpPriority = value.getPriority();
        if (_tmpPriority != null) {
          if (_tmpPriority.getColor() == null) {
            stmt.bindNull(44);
          } else {
            stmt.bindString(44, _tmpPriority.getColor());
          }
          if (_tmpPriority.getId() == null) {
            stmt.bindNull(45);
          } else {
            stmt.bindString(45, _tmpPriority.getId());
          }
          if (_tmpPriority.getName() == null) {
            stmt.bindNull(46);
          } else {
            stmt.bindString(46, _tmpPriority.getName());
          }
        } else {
          stmt.bindNull(44);
          stmt.bindNull(45);
          stmt.bindNull(46);
        }
        // The requester spans ten positions, 47 to 56. Six are its own fields, including phone at
        // 51, which the creator lacks. Its department and that department's site follow at 53 to
        // 56.
        final RequestListResponse.Request.Requester _tmpRequester = value.getRequester();
        if (_tmpRequester != null) {
          if (_tmpRequester.getEmailId() == null) {
            stmt.bindNull(47);
          } else {
            stmt.bindString(47, _tmpRequester.getEmailId());
          }
          if (_tmpRequester.getId() == null) {
            stmt.bindNull(48);
          } else {
            stmt.bindString(48, _tmpRequester.getId());
          }
          final Integer _tmp_8;
          if (_tmpRequester.isVipUser() == null) {
            _tmp_8 = null;
          } else {
            _tmp_8 = _tmpRequester.isVipUser() ? 1 : 0;
          }
          if (_tmp_8 == null) {
            stmt.bindNull(49);
          } else {
            stmt.bindLong(49, _tmp_8);
          }
          if (_tmpRequester.getMobile() == null) {
            stmt.bindNull(50);
          } else {
            stmt.bindString(50, _tmpRequester.getMobile());
          }
          if (_tmpRequester.getPhone() == null) {
            stmt.bindNull(51);
          } else {
            stmt.bindString(51, _tmpRequester.getPhone());
          }
          if (_tmpRequester.getName() == null) {
            stmt.bindNull(52);
          } else {
            stmt.bindString(52, _tmpRequester.getName());
          }
          // The requester's department at 53 and 54 and its site at 55 and 56 use the same
          // two-level null handling as the creator's department.
          final RequestListResponse.Request.Department _tmpDepartment_1 = _tmpRequester.getDepartment();
          if (_tmpDepartment_1 != null) {
            if (_tmpDepartment_1.getId() == null) {
              stmt.bindNull(53);
            } else {
              stmt.bindString(53, _tmpDepartment_1.getId());
            }
            if (_tmpDepartment_1.getName() == null) {
              stmt.bindNull(54);
            } else {
              stmt.bindString(54, _tmpDepartment_1.getName());
            }
            final RequestListResponse.Request.Site _tmpSite_2 = _tmpDepartment_1.getSite();
            if (_tmpSite_2 != null) {
              if (_tmpSite_2.getId() == null) {
                stmt.bindNull(55);
              } else {
                stmt.bindString(55, _tmpSite_2.getId());
              }
              if (_tmpSite_2.getName() == null) {
                stmt.bindNull(56);
              } else {
                stmt.bindString(56, _tmpSite_2.getName());
              }
            } else {
              stmt.bindNull(55);
              stmt.bindNull(56);
            }
          } else {
            stmt.bindNull(53);
            stmt.bindNull(54);
            stmt.bindNull(55);
            stmt.bindNull(56);
          }
        } else {
          stmt.bindNull(47);
          stmt.bindNull(48);
          stmt.bindNull(49);
          stmt.bindNull(50);
          stmt.bindNull(51);
          stmt.bindNull(52);
          stmt.bindNull(53);
          stmt.bindNull(54);
          stmt.bindNull(55);
          stmt.bindNull(56);
        }
        // This is the request's own site, at 57 and 58. It is separate from the sites nested under
        // the departments and the group, which have their own prefixed columns.
        final RequestListResponse.Request.Site _tmpSite_3 = value.getSite();
        if (_tmpSite_3 != null) {
          if (_tmpSite_3.getId() == null) {
            stmt.bindNull(57);
          } else {
            stmt.bindString(57, _tmpSite_3.getId());
          }
          if (_tmpSite_3.getName() == null) {
            stmt.bindNull(58);
          } else {
            stmt.bindString(58, _tmpSite_3.getName());
          }
        } else {
          stmt.bindNull(57);
          stmt.bindNull(58);
        }
        // The status is color, id and name at 59 to 61, laid out like the priority.
        final RequestListResponse.Request.Status _tmpStatus = value.getStatus();
        if (_tmpStatus != null) {
          if (_tmpStatus.getColor() == null) {
            stmt.bindNull(59);
          } else {
            stmt.bindString(59, _tmpStatus.getColor());
          }
          if (_tmpStatus.getId() == null) {
            stmt.bindNull(60);
          } else {
            stmt.bindString(60, _tmpStatus.getId());
          }
          if (_tmpStatus.getName() == null) {
            stmt.bindNull(61);
          } else {
            stmt.bindString(61, _tmpStatus.getName());
          }
        } else {
          stmt.bindNull(59);
          stmt.bindNull(60);
          stmt.bindNull(61);
        }
        // The subaccount is stored at 62 to 65. Its type comes from the contacts model rather than
        // the request model, but the same null-object rule applies.
        final ContactsListResponse.User.Subaccount _tmpSubAccount = value.getSubAccount();
        if (_tmpSubAccount != null) {
          if (_tmpSubAccount.getEmailId() == null) {
            stmt.bindNull(62);
          } else {
            stmt.bindString(62, _tmpSubAccount.getEmailId());
          }
          if (_tmpSubAccount.getId() == null) {
            stmt.bindNull(63);
          } else {
            stmt.bindString(63, _tmpSubAccount.getId());
          }
          // Inactive is a primitive boolean, so a present subaccount always writes 0 or 1 at
          // position 64, never NULL. The readers depend on this: any stored subaccount has a
          // non-null column 64, so it always reads back as an object, even when its email, id and
          // name are all null.
          final int _tmp_9;
          _tmp_9 = _tmpSubAccount.getInactive() ? 1 : 0;
          stmt.bindLong(64, _tmp_9);
          if (_tmpSubAccount.getName() == null) {
            stmt.bindNull(65);
          } else {
            stmt.bindString(65, _tmpSubAccount.getName());
          }
        } else {
          // NULL at position 64 can occur only here, when there is no subaccount at all. Together
          // with the other three NULLs, the readers then return a null subaccount.
          stmt.bindNull(62);
          stmt.bindNull(63);
          stmt.bindNull(64);
          stmt.bindNull(65);
        }
        // The subcategory is an id and name pair at 66 and 67.
        final SCPObject _tmpSubCategory = value.getSubCategory();
        if (_tmpSubCategory != null) {
          if (_tmpSubCategory.getId() == null) {
            stmt.bindNull(66);
          } else {
            stmt.bindString(66, _tmpSubCategory.getId());
          }
          if (_tmpSubCategory.getName() == null) {
            stmt.bindNull(67);
          } else {
            stmt.bindString(67, _tmpSubCategory.getName());
          }
        } else {
          stmt.bindNull(66);
          stmt.bindNull(67);
        }
        // The technician mirrors the requester's layout over positions 68 to 77: six own fields
        // including phone, then a department and its site.
        final RequestListResponse.Request.Technician _tmpTechnician = value.getTechnician();
        if (_tmpTechnician != null) {
          if (_tmpTechnician.getEmailId() == null) {
            stmt.bindNull(68);
          } else {
            stmt.bindString(68, _tmpTechnician.getEmailId());
          }
          if (_tmpTechnician.getId() == null) {
            stmt.bindNull(69);
          } else {
            stmt.bindString(69, _tmpTechnician.getId());
          }
          final Integer _tmp_10;
          if (_tmpTechnician.isVipUser() == null) {
            _tmp_10 = null;
          } else {
            _tmp_10 = _tmpTechnician.isVipUser() ? 1 : 0;
          }
          if (_tmp_10 == null) {
            stmt.bindNull(70);
          } else {
            stmt.bindLong(70, _tmp_10);
          }
          if (_tmpTechnician.getMobile() == null) {
            stmt.bindNull(71);
          } else {
            stmt.bindString(71, _tmpTechnician.getMobile());
          }
          if (_tmpTechnician.getPhone() == null) {
            stmt.bindNull(72);
          } else {
            stmt.bindString(72, _tmpTechnician.getPhone());
          }
          if (_tmpTechnician.getName() == null) {
            stmt.bindNull(73);
          } else {
            stmt.bindString(73, _tmpTechnician.getName());
          }
          // The technician's department at 74 and 75 and its site at 76 and 77. A null department
          // nulls all four, just as in the requester group.
          final RequestListResponse.Request.Department _tmpDepartment_2 = _tmpTechnician.getDepartment();
          if (_tmpDepartment_2 != null) {
            if (_tmpDepartment_2.getId() == null) {
              stmt.bindNull(74);
            } else {
              stmt.bindString(74, _tmpDepartment_2.getId());
            }
            if (_tmpDepartment_2.getName() == null) {
              stmt.bindNull(75);
            } else {
              stmt.bindString(75, _tmpDepartment_2.getName());
            }
            final RequestListResponse.Request.Site _tmpSite_4 = _tmpDepartment_2.getSite();
            if (_tmpSite_4 != null) {
              if (_tmpSite_4.getId() == null) {
                stmt.bindNull(76);
              } else {
                stmt.bindString(76, _tmpSite_4.getId());
              }
              if (_tmpSite_4.getName() == null) {
                stmt.bindNull(77);
              } else {
                stmt.bindString(77, _tmpSite_4.getName());
              }
            } else {
              stmt.bindNull(76);
              stmt.bindNull(77);
            }
          } else {
            stmt.bindNull(74);
            stmt.bindNull(75);
            stmt.bindNull(76);
            stmt.bindNull(77);
          }
        } else {
          stmt.bindNull(68);
          stmt.bindNull(69);
          stmt.bindNull(70);
          stmt.bindNull(71);
          stmt.bindNull(72);
          stmt.bindNull(73);
          stmt.bindNull(74);
          stmt.bindNull(75);
          stmt.bindNull(76);
          stmt.bindNull(77);
        }
        // The template's id and name take positions 78 and 79.
        final RequestListResponse.Request.Template _tmpTemplate = value.getTemplate();
        if (_tmpTemplate != null) {
          if (_tmpTemplate.getId() == null) {
            stmt.bindNull(78);
          } else {
            stmt.bindString(78, _tmpTemplate.getId());
          }
          if (_tmpTemplate.getName() == null) {
            stmt.bindNull(79);
          } else {
            stmt.bindString(79, _tmpTemplate.getName());
          }
        } else {
          stmt.bindNull(78);
          stmt.bindNull(79);
        }
        // The elapsed time is the last group, at 80 and 81. Position 81 is the final placeholder
        // of the insert. The update statement adds one more after it for the key.
        final RequestListResponse.Request.ElapsedTime _tmpTimeElapsed = value.getTimeElapsed();
        if (_tmpTimeElapsed != null) {
          if (_tmpTimeElapsed.getDisplayValue() == null) {
            stmt.bindNull(80);
          } else {
            stmt.bindString(80, _tmpTimeElapsed.getDisplayValue());
          }
          if (_tmpTimeElapsed.getValue() == null) {
            stmt.bindNull(81);
          } else {
            stmt.bindString(81, _tmpTimeElapsed.getValue());
          }
        } else {
          stmt.bindNull(80);
          stmt.bindNull(81);
        }
      }
    };
    // The update adapter's SQL uses UPDATE OR ABORT. A constraint violation aborts the statement
    // and throws, and the surrounding transaction in updateRequest then rolls back and the
    // Completable reports the error.
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<RequestListResponse.Request>(db) {
      @Override
      public String createQuery() {
        // This statement has 82 placeholders: the same 81 columns in the same order as the insert,
        // followed by the WHERE id value. The row is found by id, and every column, including id
        // itself, is overwritten with the request's current values.
        return "UPDATE OR ABORT `requests` SET `attachments` = ?,`description` = ?,`hasAttachments` = ?,`id` = ?,`isOverdue` = ?,`isServiceRequest` = ?,`shortDescription` = ?,`subject` = ?,`udfFields` = ?,`account_id` = ?,`account_name` = ?,`account_contract_billUnclosed` = ?,`account_contract_contractId` = ?,`account_contract_contractName` = ?,`account_contract_contractNumber` = ?,`account_contract_description` = ?,`account_contract_isActiveContract` = ?,`account_contract_service_plan_id` = ?,`billing_status_billingStatusId` = ?,`billing_status_billingStatusName` = ?,`category_id` = ?,`category_name` = ?,`created_by_emailId` = ?,`created_by_id` = ?,`created_by_isVipUser` = ?,`created_by_mobile` = ?,`created_by_name` = ?,`created_by_department_id` = ?,`created_by_department_name` = ?,`created_by_department_site_id` = ?,`created_by_department_site_name` = ?,`created_time_displayValue` = ?,`created_time_value` = ?,`completed_time_displayValue` = ?,`completed_time_value` = ?,`due_by_time_displayValue` = ?,`due_by_time_value` = ?,`group_id` = ?,`group_name` = ?,`group_site_id` = ?,`group_site_name` = ?,`item_id` = ?,`item_name` = ?,`priority_color` = ?,`priority_id` = ?,`priority_name` = ?,`requester_emailId` = ?,`requester_id` = ?,`requester_isVipUser` = ?,`requester_mobile` = ?,`requester_phone` = ?,`requester_name` = ?,`requester_department_id` = ?,`requester_department_name` = ?,`requester_department_site_id` = ?,`requester_department_site_name` = ?,`site_id` = ?,`site_name` = ?,`status_color` = ?,`status_id` = ?,`status_name` = ?,`subaccount_emailId` = ?,`subaccount_id` = ?,`subaccount_inactive` = ?,`subaccount_name` = ?,`subcategory_id` = ?,`subcategory_name` = ?,`technician_emailId` = ?,`technician_id` = ?,`technician_isVipUser` = ?,`technician_mobile` = ?,`technician_phone` = ?,`technician_name` = ?,`technician_department_id` = ?,`technician_department_name` = ?,`technician_department_site_id` = ?,`technician_department_site_name` = ?,`template_id` = ?,`template_name` = ?,`time_elapsed_displayValue` = ?,`time_elapsed_value` = ? WHERE `id` = ?";
      }

      // Binds positions 1 to 81 exactly as the insert adapter does, then adds the key at 82. The
      // two bind methods must stay in step. If one gains or moves a column and the other does not,
      // updates will write values into the wrong columns.
      @Override
      public void bind(SupportSQLiteStatement stmt, RequestListResponse.Request value) {
        final String _tmp;
        // The attachment list is encoded by the same converter instance as on insert. An updated
        // row therefore stores attachments in the same text format the readers expect.
        _tmp = converter.fromArrayList(value.getAttachments());
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
        if (value.getDescription() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDescription());
        }
        final Integer _tmp_1;
        if (value.getHasAttachments() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.getHasAttachments() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp_1);
        }
        // The new id is set at position 4. The value matched against is bound again at 82 from a
        // second getId call on the same object, so in practice the key column is rewritten with
        // the value it already has.
        if (value.getId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getId());
        }
        final Integer _tmp_2;
        if (value.isOverdue() == null) {
          _tmp_2 = null;
        } else {
          _tmp_2 = value.isOverdue() ? 1 : 0;
        }
        if (_tmp_2 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp_2);
        }
        final Integer _tmp_3;
        if (value.isServiceRequest() == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = value.isServiceRequest() ? 1 : 0;
        }
        if (_tmp_3 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_3);
        }
        if (value.getShortDescription() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getShortDescription());
        }
        if (value.getSubject() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getSubject());
        }
        final String _tmp_4;
        _tmp_4 = converter.convertJsonObjectToString(value.getUdfFields());
        if (_tmp_4 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_4);
        }
        // Updating a request whose account is now null writes NULL over the stored account id and
        // name. An update clears nested data rather than keeping the old values.
        final RequestListResponse.Request.Account _tmpAccount = value.getAccount();
        if (_tmpAccount != null) {
          if (_tmpAccount.getId() == null) {
            stmt.bindNull(10);
          } else {
            stmt.bindString(10, _tmpAccount.getId());
          }
          if (_tmpAccount.getName() == null) {
            stmt.bindNull(11);
          } else {
            stmt.bindString(11, _tmpAccount.getName());
          }
        } else {
          stmt.bindNull(10);
          stmt.bindNull(11);
        }
        // As on insert, the contract and its service plan cover 12 to 18. Positions 12 and 17 take
        // 1, 0 or NULL, so a Boolean flipped from TRUE to FALSE is written as 0, not skipped.
        final RequestListResponse.Request.Accountcontract _tmpAccountContract = value.getAccountContract();
        if (_tmpAccountContract != null) {
          final Integer _tmp_5;
          if (_tmpAccountContract.getBillUnclosed() == null) {
            _tmp_5 = null;
          } else {
            _tmp_5 = _tmpAccountContract.getBillUnclosed() ? 1 : 0;
          }
          if (_tmp_5 == null) {
            stmt.bindNull(12);
          } else {
            stmt.bindLong(12, _tmp_5);
          }
          if (_tmpAccountContract.getContractId() == null) {
            stmt.bindNull(13);
          } else {
            stmt.bindString(13, _tmpAccountContract.getContractId());
          }
          if (_tmpAccountContract.getContractName() == null) {
            stmt.bindNull(14);
          } else {
            stmt.bindString(14, _tmpAccountContract.getContractName());
          }
          if (_tmpAccountContract.getContractNumber() == null) {
            stmt.bindNull(15);
          } else {
            stmt.bindString(15, _tmpAccountContract.getContractNumber());
          }
          if (_tmpAccountContract.getDescription() == null) {
            stmt.bindNull(16);
          } else {
            stmt.bindString(16, _tmpAccountContract.getDescription());
          }
          final Integer _tmp_6;
          if (_tmpAccountContract.isActiveContract() == null) {
            _tmp_6 = null;
          } else {
            _tmp_6 = _tmpAccountContract.isActiveContract() ? 1 : 0;
          }
          if (_tmp_6 == null) {
            stmt.bindNull(17);
          } else {
            stmt.bindLong(17, _tmp_6);
          }
          final RequestListResponse.Request.Accountcontract.Serviceplan _tmpServicePlan = _tmpAccountContract.getServicePlan();
          if (_tmpServicePlan != null) {
            if (_tmpServicePlan.getId() == null) {
              stmt.bindNull(18);
            } else {
              stmt.bindString(18, _tmpServicePlan.getId());
            }
          } else {
            stmt.bindNull(18);
          }
        } else {
          stmt.bindNull(12);
          stmt.bindNull(13);
          stmt.bindNull(14);
          stmt.bindNull(15);
          stmt.bindNull(16);
          stmt.bindNull(17);
          stmt.bindNull(18);
        }
        final RequestListResponse.Request.BillingStatus _tmpBillingStatus = value.getBillingStatus();
        if (_tmpBillingStatus != null) {
          if (_tmpBillingStatus.getBillingStatusId() == null) {
            stmt.bindNull(19);
          } else {
            stmt.bindString(19, _tmpBillingStatus.getBillingStatusId());
          }
          if (_tmpBillingStatus.getBillingStatusName() == null) {
            stmt.bindNull(20);
          } else {
            stmt.bindString(20, _tmpBillingStatus.getBillingStatusName());
          }
        } else {
          stmt.bindNull(19);
          stmt.bindNull(20);
        }
        final SCPObject _tmpCategory = value.getCategory();
        if (_tmpCategory != null) {
          if (_tmpCategory.getId() == null) {
            stmt.bindNull(21);
          } else {
            stmt.bindString(21, _tmpCategory.getId());
          }
          if (_tmpCategory.getName() == null) {
            stmt.bindNull(22);
          } else {
            stmt.bindString(22, _tmpCategory.getName());
          }
        } else {
          stmt.bindNull(21);
          stmt.bindNull(22);
        }
        // Creator positions 23 to 31 are rewritten in full on every update. There is no partial or
        // per-field update path in this class.
        final RequestListResponse.Request.CreatedBy _tmpCreatedBy = value.getCreatedBy();
        if (_tmpCreatedBy != null) {
          if (_tmpCreatedBy.getEmailId() == null) {
            stmt.bindNull(23);
          } else {
            stmt.bindString(23, _tmpCreatedBy.getEmailId());
          }
          if (_tmpCreatedBy.getId() == null) {
            stmt.bindNull(24);
          } else {
            stmt.bindString(24, _tmpCreatedBy.getId());
          }
          final Integer _tmp_7;
          if (_tmpCreatedBy.isVipUser() == null) {
            _tmp_7 = null;
          } else {
            _tmp_7 = _tmpCreatedBy.isVipUser() ? 1 : 0;
          }
          if (_tmp_7 == null) {
            stmt.bindNull(25);
          } else {
            stmt.bindLong(25, _tmp_7);
          }
          if (_tmpCreatedBy.getMobile() == null) {
            stmt.bindNull(26);
          } else {
            stmt.bindString(26, _tmpCreatedBy.getMobile());
          }
          if (_tmpCreatedBy.getName() == null) {
            stmt.bindNull(27);
          } else {
            stmt.bindString(27, _tmpCreatedBy.getName());
          }
          final RequestListResponse.Request.Department _tmpDepartment = _tmpCreatedBy.getDepartment();
          if (_tmpDepartment != null) {
            if (_tmpDepartment.getId() == null) {
              stmt.bindNull(28);
            } else {
              stmt.bindString(28, _tmpDepartment.getId());
            }
            if (_tmpDepartment.getName() == null) {
              stmt.bindNull(29);
            } else {
              stmt.bindString(29, _tmpDepartment.getName());
            }
            final RequestListResponse.Request.Site _tmpSite = _tmpDepartment.getSite();
            if (_tmpSite != null) {
              if (_tmpSite.getId() == null) {
                stmt.bindNull(30);
              } else {
                stmt.bindString(30, _tmpSite.getId());
              }
              if (_tmpSite.getName() == null) {
                stmt.bindNull(31);
              } else {
                stmt.bindString(31, _tmpSite.getName());
              }
            } else {
              stmt.bindNull(30);
              stmt.bindNull(31);
            }
          } else {
            stmt.bindNull(28);
            stmt.bindNull(29);
            stmt.bindNull(30);
            stmt.bindNull(31);
          }
        } else {
          stmt.bindNull(23);
          stmt.bindNull(24);
          stmt.bindNull(25);
          stmt.bindNull(26);
          stmt.bindNull(27);
          stmt.bindNull(28);
          stmt.bindNull(29);
          stmt.bindNull(30);
          stmt.bindNull(31);
        }
        final RequestListResponse.Request.CreatedTime _tmpCreatedTime = value.getCreatedTime();
        if (_tmpCreatedTime != null) {
          if (_tmpCreatedTime.getDisplayValue() == null) {
            stmt.bindNull(32);
          } else {
            stmt.bindString(32, _tmpCreatedTime.getDisplayValue());
          }
          if (_tmpCreatedTime.getValue() == null) {
            stmt.bindNull(33);
          } else {
            stmt.bindString(33, _tmpCreatedTime.getValue());
          }
        } else {
          stmt.bindNull(32);
          stmt.bindNull(33);
        }
        final RequestListResponse.Request.CreatedTime _tmpCompletedTime = value.getCompletedTime();
        if (_tmpCompletedTime != null) {
          if (_tmpCompletedTime.getDisplayValue() == null) {
            stmt.bindNull(34);
          } else {
            stmt.bindString(34, _tmpCompletedTime.getDisplayValue());
          }
          if (_tmpCompletedTime.getValue() == null) {
            stmt.bindNull(35);
          } else {
            stmt.bindString(35, _tmpCompletedTime.getValue());
          }
        } else {
          stmt.bindNull(34);
          stmt.bindNull(35);
        }
        final RequestListResponse.Request.DueByTime _tmpDueByTime = value.getDueByTime();
        if (_tmpDueByTime != null) {
          if (_tmpDueByTime.getDisplayValue() == null) {
            stmt.bindNull(36);
          } else {
            stmt.bindString(36, _tmpDueByTime.getDisplayValue());
          }
          if (_tmpDueByTime.getValue() == null) {
            stmt.bindNull(37);
          } else {
            stmt.bindString(37, _tmpDueByTime.getValue());
          }
        } else {
          stmt.bindNull(36);
          stmt.bindNull(37);
        }
        final RequestListResponse.Request.Group _tmpGroup = value.getGroup();
        if (_tmpGroup != null) {
          if (_tmpGroup.getId() == null) {
            stmt.bindNull(38);
          } else {
            stmt.bindString(38, _tmpGroup.getId());
          }
          if (_tmpGroup.getName() == null) {
            stmt.bindNull(39);
          } else {
            stmt.bindString(39, _tmpGroup.getName());
          }
          final RequestListResponse.Request.Site _tmpSite_1 = _tmpGroup.getSite();
          if (_tmpSite_1 != null) {
            if (_tmpSite_1.getId() == null) {
              stmt.bindNull(40);
            } else {
              stmt.bindString(40, _tmpSite_1.getId());
            }
            if (_tmpSite_1.getName() == null) {
              stmt.bindNull(41);
            } else {
              stmt.bindString(41, _tmpSite_1.getName());
            }
          } else {
            stmt.bindNull(40);
            stmt.bindNull(41);
          }
        } else {
          stmt.bindNull(38);
          stmt.bindNull(39);
          stmt.bindNull(40);
          stmt.bindNull(41);
        }
        final SCPObject _tmpItem = value.getItem();
        if (_tmpItem != null) {
          if (_tmpItem.getId() == null) {
            stmt.bindNull(42);
          } else {
            stmt.bindString(42, _tmpItem.getId());
          }
          if (_tmpItem.getName() == null) {
            stmt.bindNull(43);
          } else {
            stmt.bindString(43, _tmpItem.getName());
          }
        } else {
          stmt.bindNull(42);
          stmt.bindNull(43);
        }
        final RequestListResponse.Request.Priority _tmpPriority = value.getPriority();
        if (_tmpPriority != null) {
          if (_tmpPriority.getColor() == null) {
            stmt.bindNull(44);
          } else {
            stmt.bindString(44, _tmpPriority.getColor());
          }
          if (_tmpPriority.getId() == null) {
            stmt.bindNull(45);
          } else {
            stmt.bindString(45, _tmpPriority.getId());
          }
          if (_tmpPriority.getName() == null) {
            stmt.bindNull(46);
          } else {
            stmt.bindString(46, _tmpPriority.getName());
          }
        } else {
          stmt.bindNull(44);
          stmt.bindNull(45);
          stmt.bindNull(46);
        }
        // The requester's ten positions, 47 to 56, follow the insert layout exactly, including
        // phone at 51 and the department site at 55 and 56.
        final RequestListResponse.Request.Requester _tmpRequester = value.getRequester();
        if (_tmpRequester != null) {
          if (_tmpRequester.getEmailId() == null) {
            stmt.bindNull(47);
          } else {
            stmt.bindString(47, _tmpRequester.getEmailId());
          }
          if (_tmpRequester.getId() == null) {
            stmt.bindNull(48);
          } else {
            stmt.bindString(48, _tmpRequester.getId());
          }
          final Integer _tmp_8;
          if (_tmpRequester.isVipUser() == null) {
            _tmp_8 = null;
          } else {
            _tmp_8 = _tmpRequester.isVipUser() ? 1 : 0;
          }
          if (_tmp_8 == null) {
            stmt.bindNull(49);
          } else {
            stmt.bindLong(49, _tmp_8);
          }
          if (_tmpRequester.getMobile() == null) {
            stmt.bindNull(50);
          } else {
            stmt.bindString(50, _tmpRequester.getMobile());
          }
          if (_tmpRequester.getPhone() == null) {
            stmt.bindNull(51);
          } else {
            stmt.bindString(51, _tmpRequester.getPhone());
          }
          if (_tmpRequester.getName() == null) {
            stmt.bindNull(52);
          } else {
            stmt.bindString(52, _tmpRequester.getName());
          }
          final RequestListResponse.Request.Department _tmpDepartment_1 = _tmpRequester.getDepartment();
          if (_tmpDepartment_1 != null) {
            if (_tmpDepartment_1.getId() == null) {
              stmt.bindNull(53);
            } else {
              stmt.bindString(53, _tmpDepartment_1.getId());
            }
            if (_tmpDepartment_1.getName() == null) {
              stmt.bindNull(54);
            } else {
              stmt.bindString(54, _tmpDepartment_1.getName());
            }
            final RequestListResponse.Request.Site _tmpSite_2 = _tmpDepartment_1.getSite();
            if (_tmpSite_2 != null) {
              if (_tmpSite_2.getId() == null) {
                stmt.bindNull(55);
              } else {
                stmt.bindString(55, _tmpSite_2.getId());
              }
              if (_tmpSite_2.getName() == null) {
                stmt.bindNull(56);
              } else {
                stmt.bindString(56, _tmpSite_2.getName());
              }
            } else {
              stmt.bindNull(55);
              stmt.bindNull(56);
            }
          } else {
            stmt.bindNull(53);
            stmt.bindNull(54);
            stmt.bindNull(55);
            stmt.bindNull(56);
          }
        } else {
          stmt.bindNull(47);
          stmt.bindNull(48);
          stmt.bindNull(49);
          stmt.bindNull(50);
          stmt.bindNull(51);
          stmt.bindNull(52);
          stmt.bindNull(53);
          stmt.bindNull(54);
          stmt.bindNull(55);
          stmt.bindNull(56);
        }
        final RequestListResponse.Request.Site _tmpSite_3 = value.getSite();
        if (_tmpSite_3 != null) {
          if (_tmpSite_3.getId() == null) {
            stmt.bindNull(57);
          } else {
            stmt.bindString(57, _tmpSite_3.getId());
          }
          if (_tmpSite_3.getName() == null) {
            stmt.bindNull(58);
          } else {
            stmt.bindString(58, _tmpSite_3.getName());
          }
        } else {
          stmt.bindNull(57);
          stmt.bindNull(58);
        }
        final RequestListResponse.Request.Status _tmpStatus = value.getStatus();
        if (_tmpStatus != null) {
          if (_tmpStatus.getColor() == null) {
            stmt.bindNull(59);
          } else {
            stmt.bindString(59, _tmpStatus.getColor());
          }
          if (_tmpStatus.getId() == null) {
            stmt.bindNull(60);
          } else {
            stmt.bindString(60, _tmpStatus.getId());
          }
          if (_tmpStatus.getName() == null) {
            stmt.bindNull(61);
          } else {
            stmt.bindString(61, _tmpStatus.getName());
          }
        } else {
          stmt.bindNull(59);
          stmt.bindNull(60);
          stmt.bindNull(61);
        }
        final ContactsListResponse.User.Subaccount _tmpSubAccount = value.getSubAccount();
        if (_tmpSubAccount != null) {
          if (_tmpSubAccount.getEmailId() == null) {
            stmt.bindNull(62);
          } else {
            stmt.bindString(62, _tmpSubAccount.getEmailId());
          }
          if (_tmpSubAccount.getId() == null) {
            stmt.bindNull(63);
          } else {
            stmt.bindString(63, _tmpSubAccount.getId());
          }
          // The subaccount's inactive flag again becomes 0 or 1 at 64 whenever a subaccount
          // exists. An update therefore cannot store NULL there for a present subaccount.
          final int _tmp_9;
          _tmp_9 = _tmpSubAccount.getInactive() ? 1 : 0;
          stmt.bindLong(64, _tmp_9);
          if (_tmpSubAccount.getName() == null) {
            stmt.bindNull(65);
          } else {
            stmt.bindString(65, _tmpSubAccount.getName());
          }
        } else {
          stmt.bindNull(62);
          stmt.bindNull(63);
          stmt.bindNull(64);
          stmt.bindNull(65);
        }
        final SCPObject _tmpSubCategory = value.getSubCategory();
        if (_tmpSubCategory != null) {
          if (_tmpSubCategory.getId() == null) {
            stmt.bindNull(66);
          } else {
            stmt.bindString(66, _tmpSubCategory.getId());
          }
          if (_tmpSubCategory.getName() == null) {
            stmt.bindNull(67);
          } else {
            stmt.bindString(67, _tmpSubCategory.getName());
          }
        } else {
          stmt.bindNull(66);
          stmt.bindNull(67);
        }
        // The technician's ten positions, 68 to 77, are rewritten whether or not anything in them
        // changed.
        final RequestListResponse.Request.Technician _tmpTechnician = value.getTechnician();
        if (_tmpTechnician != null) {
          if (_tmpTechnician.getEmailId() == null) {
            stmt.bindNull(68);
          } else {
            stmt.bindString(68, _tmpTechnician.getEmailId());
          }
          if (_tmpTechnician.getId() == null) {
            stmt.bindNull(69);
          } else {
            stmt.bindString(69, _tmpTechnician.getId());
          }
          final Integer _tmp_10;
          if (_tmpTechnician.isVipUser() == null) {
            _tmp_10 = null;
          } else {
            _tmp_10 = _tmpTechnician.isVipUser() ? 1 : 0;
          }
          if (_tmp_10 == null) {
            stmt.bindNull(70);
          } else {
            stmt.bindLong(70, _tmp_10);
          }
          if (_tmpTechnician.getMobile() == null) {
            stmt.bindNull(71);
          } else {
            stmt.bindString(71, _tmpTechnician.getMobile());
          }
          if (_tmpTechnician.getPhone() == null) {
            stmt.bindNull(72);
          } else {
            stmt.bindString(72, _tmpTechnician.getPhone());
          }
          if (_tmpTechnician.getName() == null) {
            stmt.bindNull(73);
          } else {
            stmt.bindString(73, _tmpTechnician.getName());
          }
          final RequestListResponse.Request.Department _tmpDepartment_2 = _tmpTechnician.getDepartment();
          if (_tmpDepartment_2 != null) {
            if (_tmpDepartment_2.getId() == null) {
              stmt.bindNull(74);
            } else {
              stmt.bindString(74, _tmpDepartment_2.getId());
            }
            if (_tmpDepartment_2.getName() == null) {
              stmt.bindNull(75);
            } else {
              stmt.bindString(75, _tmpDepartment_2.getName());
            }
            final RequestListResponse.Request.Site _tmpSite_4 = _tmpDepartment_2.getSite();
            if (_tmpSite_4 != null) {
              if (_tmpSite_4.getId() == null) {
                stmt.bindNull(76);
              } else {
                stmt.bindString(76, _tmpSite_4.getId());
              }
              if (_tmpSite_4.getName() == null) {
                stmt.bindNull(77);
              } else {
                stmt.bindString(77, _tmpSite_4.getName());
              }
            } else {
              stmt.bindNull(76);
              stmt.bindNull(77);
            }
          } else {
            stmt.bindNull(74);
            stmt.bindNull(75);
            stmt.bindNull(76);
            stmt.bindNull(77);
          }
        } else {
          stmt.bindNull(68);
          stmt.bindNull(69);
          stmt.bindNull(70);
          stmt.bindNull(71);
          stmt.bindNull(72);
          stmt.bindNull(73);
          stmt.bindNull(74);
          stmt.bindNull(75);
          stmt.bindNull(76);
          stmt.bindNull(77);
        }
        final RequestListResponse.Request.Template _tmpTemplate = value.getTemplate();
        if (_tmpTemplate != null) {
          if (_tmpTemplate.getId() == null) {
            stmt.bindNull(78);
          } else {
            stmt.bindString(78, _tmpTemplate.getId());
          }
          if (_tmpTemplate.getName() == null) {
            stmt.bindNull(79);
          } else {
            stmt.bindString(79, _tmpTemplate.getName());
          }
        } else {
          stmt.bindNull(78);
          stmt.bindNull(79);
        }
        // The elapsed time at 80 and 81 ends the SET list. The only placeholder left is the WHERE
        // key.
        final RequestListResponse.Request.ElapsedTime _tmpTimeElapsed = value.getTimeElapsed();
        if (_tmpTimeElapsed != null) {
          if (_tmpTimeElapsed.getDisplayValue() == null) {
            stmt.bindNull(80);
          } else {
            stmt.bindString(80, _tmpTimeElapsed.getDisplayValue());
          }
          if (_tmpTimeElapsed.getValue() == null) {
            stmt.bindNull(81);
          } else {
            stmt.bindString(81, _tmpTimeElapsed.getValue());
          }
        } else {
          stmt.bindNull(80);
          stmt.bindNull(81);
        }
        // This binds the WHERE id at position 82. When the id is null, the bound NULL makes `id` =
        // NULL, which is never true in SQL. The update then touches no row and completes without
        // an error.
        if (value.getId() == null) {
          stmt.bindNull(82);
        } else {
          stmt.bindString(82, value.getId());
        }
      }
    };
    // Deletes the single row with the given id. It has one placeholder, bound per call in
    // deleteRequest.
    this.deleteRequestStatement = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM requests WHERE id =?";
        return _query;
      }
    };
    // Removes every row from the table. It takes no arguments, so clearData binds nothing before
    // executing.
    this.clearDataStatement = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM requests";
        return _query;
      }
    };
  }

  // Nothing runs until the returned Completable is subscribed, and each subscription repeats the
  // work. The whole list is written in one transaction. If any row fails, none of the list is kept
  // and the Completable reports the error. An empty list commits an empty transaction and
  // completes.
  @Override
  public Completable insertRequests(final List<RequestListResponse.Request> filterData) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // The transaction starts before the insert and ends in finally. It therefore closes even
        // when binding or executing throws.
        db.beginTransaction();
        try {
          insertionAdapter.insert(filterData);
          // Marks the transaction for commit. This line is reached only if every insert succeeded.
          // An exception skips it, and endTransaction then rolls back.
          db.setTransactionSuccessful();
          // The Callable is typed Void, so null is the only possible return value. The Completable
          // treats a normal return as completion.
          return null;
        } finally {
          db.endTransaction();
        }
      }
    });
  }

  // Single-row version of insertRequests, with the same lazy, transactional and
  // replace-on-conflict behaviour. A request whose id is already stored overwrites that row.
  @Override
  public Completable insertRequest(final RequestListResponse.Request request) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        db.beginTransaction();
        try {
          insertionAdapter.insert(request);
          db.setTransactionSuccessful();
          return null;
        } finally {
          db.endTransaction();
        }
      }
    });
  }

  // The update runs inside a transaction on subscription. The number of rows changed is not
  // returned, so a request whose id matches no row completes normally with nothing written. An
  // abort from a constraint conflict reaches the subscriber as an error.
  @Override
  public Completable updateRequest(final RequestListResponse.Request request) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        db.beginTransaction();
        try {
          updateAdapter.handle(request);
          db.setTransactionSuccessful();
          return null;
        } finally {
          db.endTransaction();
        }
      }
    });
  }

  // Binds the id before the transaction begins, then deletes inside it. A null id is bound as
  // NULL, which matches no row, so the call completes without removing anything. A missing id also
  // completes normally.
  @Override
  public Completable deleteRequest(final String id) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // Takes the shared compiled delete statement. It has to be given back with release, which
        // the finally block does after the transaction ends.
        final SupportSQLiteStatement _stmt = deleteRequestStatement.acquire();
        int _argIndex = 1;
        if (id == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, id);
        }
        db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          db.setTransactionSuccessful();
          return null;
        } finally {
          db.endTransaction();
          // The statement is released after endTransaction. This returns it for reuse whether the
          // delete succeeded or threw.
          deleteRequestStatement.release(_stmt);
        }
      }
    });
  }

  // Empties the table inside a transaction when subscribed. Calling it when the table is already
  // empty completes normally.
  @Override
  public Completable clearData() {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // The shared clear statement is acquired before the transaction begins and released in
        // finally, the same pattern as deleteRequest.
        final SupportSQLiteStatement _stmt = clearDataStatement.acquire();
        db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          db.setTransactionSuccessful();
          return null;
        } finally {
          db.endTransaction();
          clearDataStatement.release(_stmt);
        }
      }
    });
  }

  // Returns a LiveData whose value is the whole table as Request objects. It re-runs the query
  // whenever writes to requests are noticed. The statement is prepared once, and the callable
  // below re-reads the cursor on each run, relying on fixed column positions.
  @Override
  public LiveData<List<RequestListResponse.Request>> getAllRequests() {
    // Column positions here are fixed by this SELECT list. The 72 embedded columns come first
    // (account_id is 0, time_elapsed_value is 71), then the nine plain columns, aliased, at 72 to
    // 80. Each cursor index below depends on this order, which differs from the bind order. For
    // example, account_id is bound at 10 but read at 0.
    final String _sql = "SELECT `account_id`, `account_name`, `account_contract_billUnclosed`, `account_contract_contractId`, `account_contract_contractName`, `account_contract_contractNumber`, `account_contract_description`, `account_contract_isActiveContract`, `account_contract_service_plan_id`, `billing_status_billingStatusId`, `billing_status_billingStatusName`, `category_id`, `category_name`, `created_by_emailId`, `created_by_id`, `created_by_isVipUser`, `created_by_mobile`, `created_by_name`, `created_by_department_id`, `created_by_department_name`, `created_by_department_site_id`, `created_by_department_site_name`, `created_time_displayValue`, `created_time_value`, `completed_time_displayValue`, `completed_time_value`, `due_by_time_displayValue`, `due_by_time_value`, `group_id`, `group_name`, `group_site_id`, `group_site_name`, `item_id`, `item_name`, `priority_color`, `priority_id`, `priority_name`, `requester_emailId`, `requester_id`, `requester_isVipUser`, `requester_mobile`, `requester_phone`, `requester_name`, `requester_department_id`, `requester_department_name`, `requester_department_site_id`, `requester_department_site_name`, `site_id`, `site_name`, `status_color`, `status_id`, `status_name`, `subaccount_emailId`, `subaccount_id`, `subaccount_inactive`, `subaccount_name`, `subcategory_id`, `subcategory_name`, `technician_emailId`, `technician_id`, `technician_isVipUser`, `technician_mobile`, `technician_phone`, `technician_name`, `technician_department_id`, `technician_department_name`, `technician_department_site_id`, `technician_department_site_name`, `template_id`, `template_name`, `time_elapsed_displayValue`, `time_elapsed_value`, `requests`.`attachments` AS `attachments`, `requests`.`description` AS `description`, `requests`.`hasAttachments` AS `hasAttachments`, `requests`.`id` AS `id`, `requests`.`isOverdue` AS `isOverdue`, `requests`.`isServiceRequest` AS `isServiceRequest`, `requests`.`shortDescription` AS `shortDescription`, `requests`.`subject` AS `subject`, `requests`.`udfFields` AS `udfFields` FROM requests";
    // Takes a pooled query object with zero arguments. It is held for the life of the LiveData and
    // given back only in finalize below, because the callable may run many times.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Watches the requests table, so inserts, updates, deletes and clears made through this class
    // trigger a fresh read. Every change delivers a newly built list rather than a patch to the
    // previous one.
    return db.getInvalidationTracker().createLiveData(new String[]{"requests"}, false, new Callable<List<RequestListResponse.Request>>() {
      @Override
      public List<RequestListResponse.Request> call() throws Exception {
        // A new cursor is opened on each run. The finally block closes it even if building an
        // object throws.
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          // The list is sized to the row count up front. Rows are added in cursor order, which the
          // SELECT leaves unordered because it has no ORDER BY.
          final List<RequestListResponse.Request> _result = new ArrayList<RequestListResponse.Request>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final RequestListResponse.Request _item;
            final RequestListResponse.Request.Account _tmpAccount;
            // The account is rebuilt only when account_id or account_name is non-null. A row
            // written from a null account, or from one with both fields null, yields a null
            // account.
            if (! (_cursor.isNull(0) && _cursor.isNull(1))) {
              final String _tmpId;
              if (_cursor.isNull(0)) {
                _tmpId = null;
              } else {
                _tmpId = _cursor.getString(0);
              }
              final String _tmpName;
              if (_cursor.isNull(1)) {
                _tmpName = null;
              } else {
                _tmpName = _cursor.getString(1);
              }
              _tmpAccount = new RequestListResponse.Request.Account(_tmpId,_tmpName);
            } else {
              _tmpAccount = null;
            }
            final RequestListResponse.Request.Accountcontract _tmpAccountContract;
            // The contract exists if any of its seven columns, 2 to 8, is non-null. A contract
            // whose only stored value is its service plan id therefore still comes back, with
            // every other field null.
            if (! (_cursor.isNull(2) && _cursor.isNull(3) && _cursor.isNull(4) && _cursor.isNull(5) && _cursor.isNull(6) && _cursor.isNull(7) && _cursor.isNull(8))) {
              final Boolean _tmpBillUnclosed;
              final Integer _tmp;
              // Integer-backed Boolean decoding: NULL gives null, 0 gives false, and any other
              // value gives true. For example, a stored 1 and a stored 2 both read as true.
              if (_cursor.isNull(2)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getInt(2);
              }
              if (_tmp == null) {
                _tmpBillUnclosed = null;
              } else {
                _tmpBillUnclosed = _tmp != 0;
              }
              final String _tmpContractId;
              if (_cursor.isNull(3)) {
                _tmpContractId = null;
              } else {
                _tmpContractId = _cursor.getString(3);
              }
              final String _tmpContractName;
              if (_cursor.isNull(4)) {
                _tmpContractName = null;
              } else {
                _tmpContractName = _cursor.getString(4);
              }
              final String _tmpContractNumber;
              if (_cursor.isNull(5)) {
                _tmpContractNumber = null;
              } else {
                _tmpContractNumber = _cursor.getString(5);
              }
              final String _tmpDescription;
              if (_cursor.isNull(6)) {
                _tmpDescription = null;
              } else {
                _tmpDescription = _cursor.getString(6);
              }
              final Boolean _tmpIsActiveContract;
              final Integer _tmp_1;
              if (_cursor.isNull(7)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = _cursor.getInt(7);
              }
              if (_tmp_1 == null) {
                _tmpIsActiveContract = null;
              } else {
                _tmpIsActiveContract = _tmp_1 != 0;
              }
              final RequestListResponse.Request.Accountcontract.Serviceplan _tmpServicePlan;
              // The service plan depends only on column 8, so it is created exactly when a plan id
              // was stored.
              if (! (_cursor.isNull(8))) {
                final String _tmpId_1;
                if (_cursor.isNull(8)) {
                  _tmpId_1 = null;
                } else {
                  _tmpId_1 = _cursor.getString(8);
                }
                _tmpServicePlan = new RequestListResponse.Request.Accountcontract.Serviceplan(_tmpId_1);
              } else {
                _tmpServicePlan = null;
              }
              // The constructor takes billUnclosed, contract id, name, number, description, the
              // active flag and the plan, in that order. This matches columns 2 to 8 left to
              // right.
              _tmpAccountContract = new RequestListResponse.Request.Accountcontract(_tmpBillUnclosed,_tmpContractId,_tmpContractName,_tmpContractNumber,_tmpDescription,_tmpIsActiveContract,_tmpServicePlan);
            } else {
              _tmpAccountContract = null;
            }
            final RequestListResponse.Request.BillingStatus _tmpBillingStatus;
            // Billing status is built from columns 9 and 10. Both NULL means no billing status.
            if (! (_cursor.isNull(9) && _cursor.isNull(10))) {
              final String _tmpBillingStatusId;
              if (_cursor.isNull(9)) {
                _tmpBillingStatusId = null;
              } else {
                _tmpBillingStatusId = _cursor.getString(9);
              }
              final String _tmpBillingStatusName;
              if (_cursor.isNull(10)) {
                _tmpBillingStatusName = null;
              } else {
                _tmpBillingStatusName = _cursor.getString(10);
              }
              _tmpBillingStatus = new RequestListResponse.Request.BillingStatus(_tmpBillingStatusId,_tmpBillingStatusName);
            } else {
              _tmpBillingStatus = null;
            }
            final SCPObject _tmpCategory;
            // The category comes from columns 11 and 12. The item at 32 and 33 and the subcategory
            // at 56 and 57 are read the same way.
            if (! (_cursor.isNull(11) && _cursor.isNull(12))) {
              final String _tmpId_2;
              if (_cursor.isNull(11)) {
                _tmpId_2 = null;
              } else {
                _tmpId_2 = _cursor.getString(11);
              }
              final String _tmpName_1;
              if (_cursor.isNull(12)) {
                _tmpName_1 = null;
              } else {
                _tmpName_1 = _cursor.getString(12);
              }
              _tmpCategory = new SCPObject(_tmpId_2,_tmpName_1);
            } else {
              _tmpCategory = null;
            }
            final RequestListResponse.Request.CreatedBy _tmpCreatedBy;
            // The creator's check spans 13 to 21, which includes its department and site. A
            // creator with all five own fields null but a stored department site name still comes
            // back as an object.
            if (! (_cursor.isNull(13) && _cursor.isNull(14) && _cursor.isNull(15) && _cursor.isNull(16) && _cursor.isNull(17) && _cursor.isNull(18) && _cursor.isNull(19) && _cursor.isNull(20) && _cursor.isNull(21))) {
              final String _tmpEmailId;
              if (_cursor.isNull(13)) {
                _tmpEmailId = null;
              } else {
                _tmpEmailId = _cursor.getString(13);
              }
              final String _tmpId_3;
              if (_cursor.isNull(14)) {
                _tmpId_3 = null;
              } else {
                _tmpId_3 = _cursor.getString(14);
              }
              final Boolean _tmpIsVipUser;
              final Integer _tmp_2;
              if (_cursor.isNull(15)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = _cursor.getInt(15);
              }
              if (_tmp_2 == null) {
                _tmpIsVipUser = null;
              } else {
                _tmpIsVipUser = _tmp_2 != 0;
              }
              final String _tmpMobile;
              if (_cursor.isNull(16)) {
                _tmpMobile = null;
              } else {
                _tmpMobile = _cursor.getString(16);
              }
              final String _tmpName_2;
              if (_cursor.isNull(17)) {
                _tmpName_2 = null;
              } else {
                _tmpName_2 = _cursor.getString(17);
              }
              final RequestListResponse.Request.Department _tmpDepartment;
              // The creator's department is built when any of 18 to 21 is non-null. Its nested
              // site is decided separately from 20 and 21 just below.
              if (! (_cursor.isNull(18) && _cursor.isNull(19) && _cursor.isNull(20) && _cursor.isNull(21))) {
                final String _tmpId_4;
                if (_cursor.isNull(18)) {
                  _tmpId_4 = null;
                } else {
                  _tmpId_4 = _cursor.getString(18);
                }
                final String _tmpName_3;
                if (_cursor.isNull(19)) {
                  _tmpName_3 = null;
                } else {
                  _tmpName_3 = _cursor.getString(19);
                }
                final RequestListResponse.Request.Site _tmpSite;
                // The site under the creator's department is read from columns 20 and 21.
                if (! (_cursor.isNull(20) && _cursor.isNull(21))) {
                  final String _tmpId_5;
                  if (_cursor.isNull(20)) {
                    _tmpId_5 = null;
                  } else {
                    _tmpId_5 = _cursor.getString(20);
                  }
                  final String _tmpName_4;
                  if (_cursor.isNull(21)) {
                    _tmpName_4 = null;
                  } else {
                    _tmpName_4 = _cursor.getString(21);
                  }
                  _tmpSite = new RequestListResponse.Request.Site(_tmpId_5,_tmpName_4);
                } else {
                  _tmpSite = null;
                }
                _tmpDepartment = new RequestListResponse.Request.Department(_tmpId_4,_tmpName_3,_tmpSite);
              } else {
                _tmpDepartment = null;
              }
              // CreatedBy takes its department first, before email, id, VIP flag, mobile and name.
              // This differs from the column order, so the arguments are passed by variable, not
              // by position.
              _tmpCreatedBy = new RequestListResponse.Request.CreatedBy(_tmpDepartment,_tmpEmailId,_tmpId_3,_tmpIsVipUser,_tmpMobile,_tmpName_2);
            } else {
              _tmpCreatedBy = null;
            }
            final RequestListResponse.Request.CreatedTime _tmpCreatedTime;
            // The created time comes from columns 22 and 23. Both strings are returned as stored,
            // with no date parsing.
            if (! (_cursor.isNull(22) && _cursor.isNull(23))) {
              final String _tmpDisplayValue;
              if (_cursor.isNull(22)) {
                _tmpDisplayValue = null;
              } else {
                _tmpDisplayValue = _cursor.getString(22);
              }
              final String _tmpValue;
              if (_cursor.isNull(23)) {
                _tmpValue = null;
              } else {
                _tmpValue = _cursor.getString(23);
              }
              _tmpCreatedTime = new RequestListResponse.Request.CreatedTime(_tmpDisplayValue,_tmpValue);
            } else {
              _tmpCreatedTime = null;
            }
            final RequestListResponse.Request.CreatedTime _tmpCompletedTime;
            // The completed time is built with the CreatedTime type from columns 24 and 25,
            // matching how it was written.
            if (! (_cursor.isNull(24) && _cursor.isNull(25))) {
              final String _tmpDisplayValue_1;
              if (_cursor.isNull(24)) {
                _tmpDisplayValue_1 = null;
              } else {
                _tmpDisplayValue_1 = _cursor.getString(24);
              }
              final String _tmpValue_1;
              if (_cursor.isNull(25)) {
                _tmpValue_1 = null;
              } else {
                _tmpValue_1 = _cursor.getString(25);
              }
              _tmpCompletedTime = new RequestListResponse.Request.CreatedTime(_tmpDisplayValue_1,_tmpValue_1);
            } else {
              _tmpCompletedTime = null;
            }
            final RequestListResponse.Request.DueByTime _tmpDueByTime;
            // The due-by time pair comes from columns 26 and 27.
            if (! (_cursor.isNull(26) && _cursor.isNull(27))) {
              final String _tmpDisplayValue_2;
              if (_cursor.isNull(26)) {
                _tmpDisplayValue_2 = null;
              } else {
                _tmpDisplayValue_2 = _cursor.getString(26);
              }
              final String _tmpValue_2;
              if (_cursor.isNull(27)) {
                _tmpValue_2 = null;
              } else {
                _tmpValue_2 = _cursor.getString(27);
              }
              _tmpDueByTime = new RequestListResponse.Request.DueByTime(_tmpDisplayValue_2,_tmpValue_2);
            } else {
              _tmpDueByTime = null;
            }
            final RequestListResponse.Request.Group _tmpGroup;
            // The group is present if any of 28 to 31 is non-null. Its site uses only 30 and 31,
            // so a group can come back with a null site.
            if (! (_cursor.isNull(28) && _cursor.isNull(29) && _cursor.isNull(30) && _cursor.isNull(31))) {
              final String _tmpId_6;
              if (_cursor.isNull(28)) {
                _tmpId_6 = null;
              } else {
                _tmpId_6 = _cursor.getString(28);
              }
              final String _tmpName_5;
              if (_cursor.isNull(29)) {
                _tmpName_5 = null;
              } else {
                _tmpName_5 = _cursor.getString(29);
              }
              final RequestListResponse.Request.Site _tmpSite_1;
              if (! (_cursor.isNull(30) && _cursor.isNull(31))) {
                final String _tmpId_7;
                if (_cursor.isNull(30)) {
                  _tmpId_7 = null;
                } else {
                  _tmpId_7 = _cursor.getString(30);
                }
                final String _tmpName_6;
                if (_cursor.isNull(31)) {
                  _tmpName_6 = null;
                } else {
                  _tmpName_6 = _cursor.getString(31);
                }
                _tmpSite_1 = new RequestListResponse.Request.Site(_tmpId_7,_tmpName_6);
              } else {
                _tmpSite_1 = null;
              }
              _tmpGroup = new RequestListResponse.Request.Group(_tmpId_6,_tmpName_5,_tmpSite_1);
            } else {
              _tmpGroup = null;
            }
            final SCPObject _tmpItem;
            if (! (_cursor.isNull(32) && _cursor.isNull(33))) {
              final String _tmpId_8;
              if (_cursor.isNull(32)) {
                _tmpId_8 = null;
              } else {
                _tmpId_8 = _cursor.getString(32);
              }
              final String _tmpName_7;
              if (_cursor.isNull(33)) {
                _tmpName_7 = null;
              } else {
                _tmpName_7 = _cursor.getString(33);
              }
              _tmpItem = new SCPObject(_tmpId_8,_tmpName_7);
            } else {
              _tmpItem = null;
            }
            final RequestListResponse.Request.Priority _tmpPriority;
            // The priority is present when any of its color, id or name columns, 34 to 36, is
            // non-null.
            if (! (_cursor.isNull(34) && _cursor.isNull(35) && _cursor.isNull(36))) {
              final String _tmpColor;
              if (_cursor.isNull(34)) {
                _tmpColor = null;
              } else {
                _tmpColor = _cursor.getString(34);
              }
              final String _tmpId_9;
              if (_cursor.isNull(35)) {
                _tmpId_9 = null;
              } else {
                _tmpId_9 = _cursor.getString(35);
              }
              final String _tmpName_8;
              if (_cursor.isNull(36)) {
                _tmpName_8 = null;
              } else {
                _tmpName_8 = _cursor.getString(36);
              }
              _tmpPriority = new RequestListResponse.Request.Priority(_tmpColor,_tmpId_9,_tmpName_8);
            } else {
              _tmpPriority = null;
            }
            final RequestListResponse.Request.Requester _tmpRequester;
            // The requester's ten columns, 37 to 46, decide whether it exists. Its department and
            // that department's site are then decided from 43 to 46 and 45 to 46.
            if (! (_cursor.isNull(37) && _cursor.isNull(38) && _cursor.isNull(39) && _cursor.isNull(40) && _cursor.isNull(41) && _cursor.isNull(42) && _cursor.isNull(43) && _cursor.isNull(44) && _cursor.isNull(45) && _cursor.isNull(46))) {
              final String _tmpEmailId_1;
              if (_cursor.isNull(37)) {
                _tmpEmailId_1 = null;
              } else {
                _tmpEmailId_1 = _cursor.getString(37);
              }
              final String _tmpId_10;
              if (_cursor.isNull(38)) {
                _tmpId_10 = null;
              } else {
                _tmpId_10 = _cursor.getString(38);
              }
              final Boolean _tmpIsVipUser_1;
              final Integer _tmp_3;
              if (_cursor.isNull(39)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = _cursor.getInt(39);
              }
              if (_tmp_3 == null) {
                _tmpIsVipUser_1 = null;
              } else {
                _tmpIsVipUser_1 = _tmp_3 != 0;
              }
              final String _tmpMobile_1;
              if (_cursor.isNull(40)) {
                _tmpMobile_1 = null;
              } else {
                _tmpMobile_1 = _cursor.getString(40);
              }
              final String _tmpPhone;
              if (_cursor.isNull(41)) {
                _tmpPhone = null;
              } else {
                _tmpPhone = _cursor.getString(41);
              }
              final String _tmpName_9;
              if (_cursor.isNull(42)) {
                _tmpName_9 = null;
              } else {
                _tmpName_9 = _cursor.getString(42);
              }
              final RequestListResponse.Request.Department _tmpDepartment_1;
              if (! (_cursor.isNull(43) && _cursor.isNull(44) && _cursor.isNull(45) && _cursor.isNull(46))) {
                final String _tmpId_11;
                if (_cursor.isNull(43)) {
                  _tmpId_11 = null;
                } else {
                  _tmpId_11 = _cursor.getString(43);
                }
                final String _tmpName_10;
                if (_cursor.isNull(44)) {
                  _tmpName_10 = null;
                } else {
                  _tmpName_10 = _cursor.getString(44);
                }
                final RequestListResponse.Request.Site _tmpSite_2;
                if (! (_cursor.isNull(45) && _cursor.isNull(46))) {
                  final String _tmpId_12;
                  if (_cursor.isNull(45)) {
                    _tmpId_12 = null;
                  } else {
                    _tmpId_12 = _cursor.getString(45);
                  }
                  final String _tmpName_11;
                  if (_cursor.isNull(46)) {
                    _tmpName_11 = null;
                  } else {
                    _tmpName_11 = _cursor.getString(46);
                  }
                  _tmpSite_2 = new RequestListResponse.Request.Site(_tmpId_12,_tmpName_11);
                } else {
                  _tmpSite_2 = null;
                }
                _tmpDepartment_1 = new RequestListResponse.Request.Department(_tmpId_11,_tmpName_10,_tmpSite_2);
              } else {
                _tmpDepartment_1 = null;
              }
              // Requester takes the department first, then email, id, VIP flag, mobile, phone and
              // name. Phone comes before name here, just as columns 41 and 42 do.
              _tmpRequester = new RequestListResponse.Request.Requester(_tmpDepartment_1,_tmpEmailId_1,_tmpId_10,_tmpIsVipUser_1,_tmpMobile_1,_tmpPhone,_tmpName_9);
            } else {
              _tmpRequester = null;
            }
            final RequestListResponse.Request.Site _tmpSite_3;
            // The request's own site comes from columns 47 and 48, separate from the sites under
            // the departments and the group.
            if (! (_cursor.isNull(47) && _cursor.isNull(48))) {
              final String _tmpId_13;
              if (_cursor.isNull(47)) {
                _tmpId_13 = null;
              } else {
                _tmpId_13 = _cursor.getString(47);
              }
              final String _tmpName_12;
              if (_cursor.isNull(48)) {
                _tmpName_12 = null;
              } else {
                _tmpName_12 = _cursor.getString(48);
              }
              _tmpSite_3 = new RequestListResponse.Request.Site(_tmpId_13,_tmpName_12);
            } else {
              _tmpSite_3 = null;
            }
            final RequestListResponse.Request.Status _tmpStatus;
            // The status comes from columns 49 to 51, laid out like the priority.
            if (! (_cursor.isNull(49) && _cursor.isNull(50) && _cursor.isNull(51))) {
              final String _tmpColor_1;
              if (_cursor.isNull(49)) {
                _tmpColor_1 = null;
              } else {
                _tmpColor_1 = _cursor.getString(49);
              }
              final String _tmpId_14;
              if (_cursor.isNull(50)) {
                _tmpId_14 = null;
              } else {
                _tmpId_14 = _cursor.getString(50);
              }
              final String _tmpName_13;
              if (_cursor.isNull(51)) {
                _tmpName_13 = null;
              } else {
                _tmpName_13 = _cursor.getString(51);
              }
              _tmpStatus = new RequestListResponse.Request.Status(_tmpColor_1,_tmpId_14,_tmpName_13);
            } else {
              _tmpStatus = null;
            }
            final ContactsListResponse.User.Subaccount _tmpSubAccount;
            // Column 54 is always 0 or 1 for a stored subaccount, so this check is true for every
            // row written from a non-null subaccount. A subaccount whose email, id and name were
            // all null still comes back as an object with inactive set.
            if (! (_cursor.isNull(52) && _cursor.isNull(53) && _cursor.isNull(54) && _cursor.isNull(55))) {
              final String _tmpEmailId_2;
              if (_cursor.isNull(52)) {
                _tmpEmailId_2 = null;
              } else {
                _tmpEmailId_2 = _cursor.getString(52);
              }
              final String _tmpId_15;
              if (_cursor.isNull(53)) {
                _tmpId_15 = null;
              } else {
                _tmpId_15 = _cursor.getString(53);
              }
              final boolean _tmpInactive;
              final int _tmp_4;
              // Column 54 is read without a null check. Given how bind writes it, 54 is non-null
              // whenever this branch runs, because a null subaccount wrote NULL to all four
              // columns and so fails the check above.
              _tmp_4 = _cursor.getInt(54);
              _tmpInactive = _tmp_4 != 0;
              final String _tmpName_14;
              if (_cursor.isNull(55)) {
                _tmpName_14 = null;
              } else {
                _tmpName_14 = _cursor.getString(55);
              }
              _tmpSubAccount = new ContactsListResponse.User.Subaccount(_tmpEmailId_2,_tmpId_15,_tmpInactive,_tmpName_14);
            } else {
              _tmpSubAccount = null;
            }
            final SCPObject _tmpSubCategory;
            // The subcategory id and name come from 56 and 57.
            if (! (_cursor.isNull(56) && _cursor.isNull(57))) {
              final String _tmpId_16;
              if (_cursor.isNull(56)) {
                _tmpId_16 = null;
              } else {
                _tmpId_16 = _cursor.getString(56);
              }
              final String _tmpName_15;
              if (_cursor.isNull(57)) {
                _tmpName_15 = null;
              } else {
                _tmpName_15 = _cursor.getString(57);
              }
              _tmpSubCategory = new SCPObject(_tmpId_16,_tmpName_15);
            } else {
              _tmpSubCategory = null;
            }
            final RequestListResponse.Request.Technician _tmpTechnician;
            // The technician is present if any of 58 to 67 is non-null, the same rule and shape as
            // the requester.
            if (! (_cursor.isNull(58) && _cursor.isNull(59) && _cursor.isNull(60) && _cursor.isNull(61) && _cursor.isNull(62) && _cursor.isNull(63) && _cursor.isNull(64) && _cursor.isNull(65) && _cursor.isNull(66) && _cursor.isNull(67))) {
              final String _tmpEmailId_3;
              if (_cursor.isNull(58)) {
                _tmpEmailId_3 = null;
              } else {
                _tmpEmailId_3 = _cursor.getString(58);
              }
              final String _tmpId_17;
              if (_cursor.isNull(59)) {
                _tmpId_17 = null;
              } else {
                _tmpId_17 = _cursor.getString(59);
              }
              final Boolean _tmpIsVipUser_2;
              final Integer _tmp_5;
              if (_cursor.isNull(60)) {
                _tmp_5 = null;
              } else {
                _tmp_5 = _cursor.getInt(60);
              }
              if (_tmp_5 == null) {
                _tmpIsVipUser_2 = null;
              } else {
                _tmpIsVipUser_2 = _tmp_5 != 0;
              }
              final String _tmpMobile_2;
              if (_cursor.isNull(61)) {
                _tmpMobile_2 = null;
              } else {
                _tmpMobile_2 = _cursor.getString(61);
              }
              final String _tmpPhone_1;
              if (_cursor.isNull(62)) {
                _tmpPhone_1 = null;
              } else {
                _tmpPhone_1 = _cursor.getString(62);
              }
              final String _tmpName_16;
              if (_cursor.isNull(63)) {
                _tmpName_16 = null;
              } else {
                _tmpName_16 = _cursor.getString(63);
              }
              final RequestListResponse.Request.Department _tmpDepartment_2;
              if (! (_cursor.isNull(64) && _cursor.isNull(65) && _cursor.isNull(66) && _cursor.isNull(67))) {
                final String _tmpId_18;
                if (_cursor.isNull(64)) {
                  _tmpId_18 = null;
                } else {
                  _tmpId_18 = _cursor.getString(64);
                }
                final String _tmpName_17;
                if (_cursor.isNull(65)) {
                  _tmpName_17 = null;
                } else {
                  _tmpName_17 = _cursor.getString(65);
                }
                final RequestListResponse.Request.Site _tmpSite_4;
                if (! (_cursor.isNull(66) && _cursor.isNull(67))) {
                  final String _tmpId_19;
                  if (_cursor.isNull(66)) {
                    _tmpId_19 = null;
                  } else {
                    _tmpId_19 = _cursor.getString(66);
                  }
                  final String _tmpName_18;
                  if (_cursor.isNull(67)) {
                    _tmpName_18 = null;
                  } else {
                    _tmpName_18 = _cursor.getString(67);
                  }
                  _tmpSite_4 = new RequestListResponse.Request.Site(_tmpId_19,_tmpName_18);
                } else {
                  _tmpSite_4 = null;
                }
                _tmpDepartment_2 = new RequestListResponse.Request.Department(_tmpId_18,_tmpName_17,_tmpSite_4);
              } else {
                _tmpDepartment_2 = null;
              }
              // Technician takes the same argument order as Requester: department, email, id, VIP
              // flag, mobile, phone, name.
              _tmpTechnician = new RequestListResponse.Request.Technician(_tmpDepartment_2,_tmpEmailId_3,_tmpId_17,_tmpIsVipUser_2,_tmpMobile_2,_tmpPhone_1,_tmpName_16);
            } else {
              _tmpTechnician = null;
            }
            final RequestListResponse.Request.Template _tmpTemplate;
            // The template comes from columns 68 and 69.
            if (! (_cursor.isNull(68) && _cursor.isNull(69))) {
              final String _tmpId_20;
              if (_cursor.isNull(68)) {
                _tmpId_20 = null;
              } else {
                _tmpId_20 = _cursor.getString(68);
              }
              final String _tmpName_19;
              if (_cursor.isNull(69)) {
                _tmpName_19 = null;
              } else {
                _tmpName_19 = _cursor.getString(69);
              }
              _tmpTemplate = new RequestListResponse.Request.Template(_tmpId_20,_tmpName_19);
            } else {
              _tmpTemplate = null;
            }
            final RequestListResponse.Request.ElapsedTime _tmpTimeElapsed;
            // The elapsed time, columns 70 and 71, is the last embedded group. The aliased plain
            // columns follow from 72.
            if (! (_cursor.isNull(70) && _cursor.isNull(71))) {
              final String _tmpDisplayValue_3;
              if (_cursor.isNull(70)) {
                _tmpDisplayValue_3 = null;
              } else {
                _tmpDisplayValue_3 = _cursor.getString(70);
              }
              final String _tmpValue_3;
              if (_cursor.isNull(71)) {
                _tmpValue_3 = null;
              } else {
                _tmpValue_3 = _cursor.getString(71);
              }
              _tmpTimeElapsed = new RequestListResponse.Request.ElapsedTime(_tmpDisplayValue_3,_tmpValue_3);
            } else {
              _tmpTimeElapsed = null;
            }
            final ArrayList<RequestListResponse.Request.Attachment> _tmpAttachments;
            final String _tmp_6;
            // The attachments text at 72 is handed to the converter. A NULL column passes null to
            // fromString, and the result is whatever that method returns for null.
            if (_cursor.isNull(72)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(72);
            }
            _tmpAttachments = converter.fromString(_tmp_6);
            final String _tmpDescription_1;
            if (_cursor.isNull(73)) {
              _tmpDescription_1 = null;
            } else {
              _tmpDescription_1 = _cursor.getString(73);
            }
            final Boolean _tmpHasAttachments;
            final Integer _tmp_7;
            if (_cursor.isNull(74)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getInt(74);
            }
            if (_tmp_7 == null) {
              _tmpHasAttachments = null;
            } else {
              _tmpHasAttachments = _tmp_7 != 0;
            }
            final String _tmpId_21;
            if (_cursor.isNull(75)) {
              _tmpId_21 = null;
            } else {
              _tmpId_21 = _cursor.getString(75);
            }
            final Boolean _tmpIsOverdue;
            final Integer _tmp_8;
            if (_cursor.isNull(76)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getInt(76);
            }
            if (_tmp_8 == null) {
              _tmpIsOverdue = null;
            } else {
              _tmpIsOverdue = _tmp_8 != 0;
            }
            final Boolean _tmpIsServiceRequest;
            final Integer _tmp_9;
            if (_cursor.isNull(77)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getInt(77);
            }
            if (_tmp_9 == null) {
              _tmpIsServiceRequest = null;
            } else {
              _tmpIsServiceRequest = _tmp_9 != 0;
            }
            final String _tmpShortDescription;
            if (_cursor.isNull(78)) {
              _tmpShortDescription = null;
            } else {
              _tmpShortDescription = _cursor.getString(78);
            }
            final String _tmpSubject;
            if (_cursor.isNull(79)) {
              _tmpSubject = null;
            } else {
              _tmpSubject = _cursor.getString(79);
            }
            // The user-defined fields are read from column 80 as text, and the converter turns
            // them back into a JSON element.
            final com.google.gson.JsonElement _tmpUdfFields;
            final String _tmp_10;
            if (_cursor.isNull(80)) {
              _tmp_10 = null;
            } else {
              _tmp_10 = _cursor.getString(80);
            }
            _tmpUdfFields = converter.convertJsonStringToJsonObject(_tmp_10);
            // The Request constructor takes its 28 parts in its own order (account, contract,
            // attachments, billing status, and so on). This differs from both the column and bind
            // orders, so it is the only place the full set of arguments is lined up.
            _item = new RequestListResponse.Request(_tmpAccount,_tmpAccountContract,_tmpAttachments,_tmpBillingStatus,_tmpCategory,_tmpCreatedBy,_tmpCreatedTime,_tmpCompletedTime,_tmpDescription_1,_tmpDueByTime,_tmpGroup,_tmpHasAttachments,_tmpId_21,_tmpItem,_tmpIsOverdue,_tmpIsServiceRequest,_tmpPriority,_tmpRequester,_tmpShortDescription,_tmpSite_3,_tmpStatus,_tmpSubAccount,_tmpSubCategory,_tmpSubject,_tmpTechnician,_tmpTemplate,_tmpTimeElapsed,_tmpUdfFields);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed on every run, but the statement is not released here, because the
          // next run needs it.
          _cursor.close();
        }
      }

      // Releasing the query object in finalize ties its lifetime to the callable. It goes back to
      // the pool only after the LiveData and its callable are no longer referenced.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Returns every stored id, blocking the calling thread. Rows with a NULL id contribute null
  // entries, and an empty table gives an empty list. The order is whatever SQLite returns, since
  // there is no ORDER BY.
  @Override
  public List<String> getRequestsId() {
    final String _sql = "SELECT id FROM requests";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Blocks this call while a suspending transaction is active on the database, since a blocking
    // read must not run inside one.
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getString(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Release runs after close, in finally, so the pooled query object goes back even if reading
      // throws.
      _statement.release();
    }
  }

  // A one-off, blocking snapshot of the whole table, with the same column layout and object
  // rebuilding as getAllRequests. Nothing observes later changes, and each call builds fresh
  // objects.
  @Override
  public List<RequestListResponse.Request> getTotalRequests() {
    // This SELECT must list its columns in the same order as the one in getAllRequests, because
    // the reads below use the same fixed positions 0 to 80.
    final String _sql = "SELECT `account_id`, `account_name`, `account_contract_billUnclosed`, `account_contract_contractId`, `account_contract_contractName`, `account_contract_contractNumber`, `account_contract_description`, `account_contract_isActiveContract`, `account_contract_service_plan_id`, `billing_status_billingStatusId`, `billing_status_billingStatusName`, `category_id`, `category_name`, `created_by_emailId`, `created_by_id`, `created_by_isVipUser`, `created_by_mobile`, `created_by_name`, `created_by_department_id`, `created_by_department_name`, `created_by_department_site_id`, `created_by_department_site_name`, `created_time_displayValue`, `created_time_value`, `completed_time_displayValue`, `completed_time_value`, `due_by_time_displayValue`, `due_by_time_value`, `group_id`, `group_name`, `group_site_id`, `group_site_name`, `item_id`, `item_name`, `priority_color`, `priority_id`, `priority_name`, `requester_emailId`, `requester_id`, `requester_isVipUser`, `requester_mobile`, `requester_phone`, `requester_name`, `requester_department_id`, `requester_department_name`, `requester_department_site_id`, `requester_department_site_name`, `site_id`, `site_name`, `status_color`, `status_id`, `status_name`, `subaccount_emailId`, `subaccount_id`, `subaccount_inactive`, `subaccount_name`, `subcategory_id`, `subcategory_name`, `technician_emailId`, `technician_id`, `technician_isVipUser`, `technician_mobile`, `technician_phone`, `technician_name`, `technician_department_id`, `technician_department_name`, `technician_department_site_id`, `technician_department_site_name`, `template_id`, `template_name`, `time_elapsed_displayValue`, `time_elapsed_value`, `requests`.`attachments` AS `attachments`, `requests`.`description` AS `description`, `requests`.`hasAttachments` AS `hasAttachments`, `requests`.`id` AS `id`, `requests`.`isOverdue` AS `isOverdue`, `requests`.`isServiceRequest` AS `isServiceRequest`, `requests`.`shortDescription` AS `shortDescription`, `requests`.`subject` AS `subject`, `requests`.`udfFields` AS `udfFields` FROM requests";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      // An empty table returns an empty list, never null.
      final List<RequestListResponse.Request> _result = new ArrayList<RequestListResponse.Request>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RequestListResponse.Request _item;
        final RequestListResponse.Request.Account _tmpAccount;
        // The account rule is the same as for the live query: columns 0 and 1 both NULL gives a
        // null account.
        if (! (_cursor.isNull(0) && _cursor.isNull(1))) {
          final String _tmpId;
          if (_cursor.isNull(0)) {
            _tmpId = null;
          } else {
            _tmpId = _cursor.getString(0);
          }
          final String _tmpName;
          if (_cursor.isNull(1)) {
            _tmpName = null;
          } else {
            _tmpName = _cursor.getString(1);
          }
          _tmpAccount = new RequestListResponse.Request.Account(_tmpId,_tmpName);
        } else {
          _tmpAccount = null;
        }
        final RequestListResponse.Request.Accountcontract _tmpAccountContract;
        // The contract exists when any of columns 2 to 8 is non-null. This includes a row whose
        // only contract value is a plan id.
        if (! (_cursor.isNull(2) && _cursor.isNull(3) && _cursor.isNull(4) && _cursor.isNull(5) && _cursor.isNull(6) && _cursor.isNull(7) && _cursor.isNull(8))) {
          final Boolean _tmpBillUnclosed;
          final Integer _tmp;
          if (_cursor.isNull(2)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getInt(2);
          }
          if (_tmp == null) {
            _tmpBillUnclosed = null;
          } else {
            _tmpBillUnclosed = _tmp != 0;
          }
          final String _tmpContractId;
          if (_cursor.isNull(3)) {
            _tmpContractId = null;
          } else {
            _tmpContractId = _cursor.getString(3);
          }
          final String _tmpContractName;
          if (_cursor.isNull(4)) {
            _tmpContractName = null;
          } else {
            _tmpContractName = _cursor.getString(4);
          }
          final String _tmpContractNumber;
          if (_cursor.isNull(5)) {
            _tmpContractNumber = null;
          } else {
            _tmpContractNumber = _cursor.getString(5);
          }
          final String _tmpDescription;
          if (_cursor.isNull(6)) {
            _tmpDescription = null;
          } else {
            _tmpDescription = _cursor.getString(6);
          }
          final Boolean _tmpIsActiveContract;
          final Integer _tmp_1;
          if (_cursor.isNull(7)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getInt(7);
          }
          if (_tmp_1 == null) {
            _tmpIsActiveContract = null;
          } else {
            _tmpIsActiveContract = _tmp_1 != 0;
          }
          final RequestListResponse.Request.Accountcontract.Serviceplan _tmpServicePlan;
          // A service plan is created only when column 8 holds a value. A stored contract with no
          // plan id yields a contract with a null plan.
          if (! (_cursor.isNull(8))) {
            final String _tmpId_1;
            if (_cursor.isNull(8)) {
              _tmpId_1 = null;
            } else {
              _tmpId_1 = _cursor.getString(8);
            }
            _tmpServicePlan = new RequestListResponse.Request.Accountcontract.Serviceplan(_tmpId_1);
          } else {
            _tmpServicePlan = null;
          }
          _tmpAccountContract = new RequestListResponse.Request.Accountcontract(_tmpBillUnclosed,_tmpContractId,_tmpContractName,_tmpContractNumber,_tmpDescription,_tmpIsActiveContract,_tmpServicePlan);
        } else {
          _tmpAccountContract = null;
        }
        final RequestListResponse.Request.BillingStatus _tmpBillingStatus;
        if (! (_cursor.isNull(9) && _cursor.isNull(10))) {
          final String _tmpBillingStatusId;
          if (_cursor.isNull(9)) {
            _tmpBillingStatusId = null;
          } else {
            _tmpBillingStatusId = _cursor.getString(9);
          }
          final String _tmpBillingStatusName;
          if (_cursor.isNull(10)) {
            _tmpBillingStatusName = null;
          } else {
            _tmpBillingStatusName = _cursor.getString(10);
          }
          _tmpBillingStatus = new RequestListResponse.Request.BillingStatus(_tmpBillingStatusId,_tmpBillingStatusName);
        } else {
          _tmpBillingStatus = null;
        }
        final SCPObject _tmpCategory;
        if (! (_cursor.isNull(11) && _cursor.isNull(12))) {
          final String _tmpId_2;
          if (_cursor.isNull(11)) {
            _tmpId_2 = null;
          } else {
            _tmpId_2 = _cursor.getString(11);
          }
          final String _tmpName_1;
          if (_cursor.isNull(12)) {
            _tmpName_1 = null;
          } else {
            _tmpName_1 = _cursor.getString(12);
          }
          _tmpCategory = new SCPObject(_tmpId_2,_tmpName_1);
        } else {
          _tmpCategory = null;
        }
        final RequestListResponse.Request.CreatedBy _tmpCreatedBy;
        // The creator check spans 13 to 21, so a stored department or site alone is enough to
        // produce a creator object.
        if (! (_cursor.isNull(13) && _cursor.isNull(14) && _cursor.isNull(15) && _cursor.isNull(16) && _cursor.isNull(17) && _cursor.isNull(18) && _cursor.isNull(19) && _cursor.isNull(20) && _cursor.isNull(21))) {
          final String _tmpEmailId;
          if (_cursor.isNull(13)) {
            _tmpEmailId = null;
          } else {
            _tmpEmailId = _cursor.getString(13);
          }
          final String _tmpId_3;
          if (_cursor.isNull(14)) {
            _tmpId_3 = null;
          } else {
            _tmpId_3 = _cursor.getString(14);
          }
          final Boolean _tmpIsVipUser;
          final Integer _tmp_2;
          if (_cursor.isNull(15)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _cursor.getInt(15);
          }
          if (_tmp_2 == null) {
            _tmpIsVipUser = null;
          } else {
            _tmpIsVipUser = _tmp_2 != 0;
          }
          final String _tmpMobile;
          if (_cursor.isNull(16)) {
            _tmpMobile = null;
          } else {
            _tmpMobile = _cursor.getString(16);
          }
          final String _tmpName_2;
          if (_cursor.isNull(17)) {
            _tmpName_2 = null;
          } else {
            _tmpName_2 = _cursor.getString(17);
          }
          final RequestListResponse.Request.Department _tmpDepartment;
          if (! (_cursor.isNull(18) && _cursor.isNull(19) && _cursor.isNull(20) && _cursor.isNull(21))) {
            final String _tmpId_4;
            if (_cursor.isNull(18)) {
              _tmpId_4 = null;
            } else {
              _tmpId_4 = _cursor.getString(18);
            }
            final String _tmpName_3;
            if (_cursor.isNull(19)) {
              _tmpName_3 = null;
            } else {
              _tmpName_3 = _cursor.getString(19);
            }
            final RequestListResponse.Request.Site _tmpSite;
            if (! (_cursor.isNull(20) && _cursor.isNull(21))) {
              final String _tmpId_5;
              if (_cursor.isNull(20)) {
                _tmpId_5 = null;
              } else {
                _tmpId_5 = _cursor.getString(20);
              }
              final String _tmpName_4;
              if (_cursor.isNull(21)) {
                _tmpName_4 = null;
              } else {
                _tmpName_4 = _cursor.getString(21);
              }
              _tmpSite = new RequestListResponse.Request.Site(_tmpId_5,_tmpName_4);
            } else {
              _tmpSite = null;
            }
            _tmpDepartment = new RequestListResponse.Request.Department(_tmpId_4,_tmpName_3,_tmpSite);
          } else {
            _tmpDepartment = null;
          }
          _tmpCreatedBy = new RequestListResponse.Request.CreatedBy(_tmpDepartment,_tmpEmailId,_tmpId_3,_tmpIsVipUser,_tmpMobile,_tmpName_2);
        } else {
          _tmpCreatedBy = null;
        }
        final RequestListResponse.Request.CreatedTime _tmpCreatedTime;
        if (! (_cursor.isNull(22) && _cursor.isNull(23))) {
          final String _tmpDisplayValue;
          if (_cursor.isNull(22)) {
            _tmpDisplayValue = null;
          } else {
            _tmpDisplayValue = _cursor.getString(22);
          }
          final String _tmpValue;
          if (_cursor.isNull(23)) {
            _tmpValue = null;
          } else {
            _tmpValue = _cursor.getString(23);
          }
          _tmpCreatedTime = new RequestListResponse.Request.CreatedTime(_tmpDisplayValue,_tmpValue);
        } else {
          _tmpCreatedTime = null;
        }
        final RequestListResponse.Request.CreatedTime _tmpCompletedTime;
        if (! (_cursor.isNull(24) && _cursor.isNull(25))) {
          final String _tmpDisplayValue_1;
          if (_cursor.isNull(24)) {
            _tmpDisplayValue_1 = null;
          } else {
            _tmpDisplayValue_1 = _cursor.getString(24);
          }
          final String _tmpValue_1;
          if (_cursor.isNull(25)) {
            _tmpValue_1 = null;
          } else {
            _tmpValue_1 = _cursor.getString(25);
          }
          _tmpCompletedTime = new RequestListResponse.Request.CreatedTime(_tmpDisplayValue_1,_tmpValue_1);
        } else {
          _tmpCompletedTime = null;
        }
        final RequestListResponse.Request.DueByTime _tmpDueByTime;
        if (! (_cursor.isNull(26) && _cursor.isNull(27))) {
          final String _tmpDisplayValue_2;
          if (_cursor.isNull(26)) {
            _tmpDisplayValue_2 = null;
          } else {
            _tmpDisplayValue_2 = _cursor.getString(26);
          }
          final String _tmpValue_2;
          if (_cursor.isNull(27)) {
            _tmpValue_2 = null;
          } else {
            _tmpValue_2 = _cursor.getString(27);
          }
          _tmpDueByTime = new RequestListResponse.Request.DueByTime(_tmpDisplayValue_2,_tmpValue_2);
        } else {
          _tmpDueByTime = null;
        }
        final RequestListResponse.Request.Group _tmpGroup;
        if (! (_cursor.isNull(28) && _cursor.isNull(29) && _cursor.isNull(30) && _cursor.isNull(31))) {
          final String _tmpId_6;
          if (_cursor.isNull(28)) {
            _tmpId_6 = null;
          } else {
            _tmpId_6 = _cursor.getString(28);
          }
          final String _tmpName_5;
          if (_cursor.isNull(29)) {
            _tmpName_5 = null;
          } else {
            _tmpName_5 = _cursor.getString(29);
          }
          final RequestListResponse.Request.Site _tmpSite_1;
          if (! (_cursor.isNull(30) && _cursor.isNull(31))) {
            final String _tmpId_7;
            if (_cursor.isNull(30)) {
              _tmpId_7 = null;
            } else {
              _tmpId_7 = _cursor.getString(30);
            }
            final String _tmpName_6;
            if (_cursor.isNull(31)) {
              _tmpName_6 = null;
            } else {
              _tmpName_6 = _cursor.getString(31);
            }
            _tmpSite_1 = new RequestListResponse.Request.Site(_tmpId_7,_tmpName_6);
          } else {
            _tmpSite_1 = null;
          }
          _tmpGroup = new RequestListResponse.Request.Group(_tmpId_6,_tmpName_5,_tmpSite_1);
        } else {
          _tmpGroup = null;
        }
        final SCPObject _tmpItem;
        if (! (_cursor.isNull(32) && _cursor.isNull(33))) {
          final String _tmpId_8;
          if (_cursor.isNull(32)) {
            _tmpId_8 = null;
          } else {
            _tmpId_8 = _cursor.getString(32);
          }
          final String _tmpName_7;
          if (_cursor.isNull(33)) {
            _tmpName_7 = null;
          } else {
            _tmpName_7 = _cursor.getString(33);
          }
          _tmpItem = new SCPObject(_tmpId_8,_tmpName_7);
        } else {
          _tmpItem = null;
        }
        final RequestListResponse.Request.Priority _tmpPriority;
        if (! (_cursor.isNull(34) && _cursor.isNull(35) && _cursor.isNull(36))) {
          final String _tmpColor;
          if (_cursor.isNull(34)) {
            _tmpColor = null;
          } else {
            _tmpColor = _cursor.getString(34);
          }
          final String _tmpId_9;
          if (_cursor.isNull(35)) {
            _tmpId_9 = null;
          } else {
            _tmpId_9 = _cursor.getString(35);
          }
          final String _tmpName_8;
          if (_cursor.isNull(36)) {
            _tmpName_8 = null;
          } else {
            _tmpName_8 = _cursor.getString(36);
          }
          _tmpPriority = new RequestListResponse.Request.Priority(_tmpColor,_tmpId_9,_tmpName_8);
        } else {
          _tmpPriority = null;
        }
        final RequestListResponse.Request.Requester _tmpRequester;
        // The requester check covers all ten of its columns, 37 to 46, including the nested
        // department and site.
        if (! (_cursor.isNull(37) && _cursor.isNull(38) && _cursor.isNull(39) && _cursor.isNull(40) && _cursor.isNull(41) && _cursor.isNull(42) && _cursor.isNull(43) && _cursor.isNull(44) && _cursor.isNull(45) && _cursor.isNull(46))) {
          final String _tmpEmailId_1;
          if (_cursor.isNull(37)) {
            _tmpEmailId_1 = null;
          } else {
            _tmpEmailId_1 = _cursor.getString(37);
          }
          final String _tmpId_10;
          if (_cursor.isNull(38)) {
            _tmpId_10 = null;
          } else {
            _tmpId_10 = _cursor.getString(38);
          }
          final Boolean _tmpIsVipUser_1;
          final Integer _tmp_3;
          if (_cursor.isNull(39)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _cursor.getInt(39);
          }
          if (_tmp_3 == null) {
            _tmpIsVipUser_1 = null;
          } else {
            _tmpIsVipUser_1 = _tmp_3 != 0;
          }
          final String _tmpMobile_1;
          if (_cursor.isNull(40)) {
            _tmpMobile_1 = null;
          } else {
            _tmpMobile_1 = _cursor.getString(40);
          }
          final String _tmpPhone;
          if (_cursor.isNull(41)) {
            _tmpPhone = null;
          } else {
            _tmpPhone = _cursor.getString(41);
          }
          final String _tmpName_9;
          if (_cursor.isNull(42)) {
            _tmpName_9 = null;
          } else {
            _tmpName_9 = _cursor.getString(42);
          }
          final RequestListResponse.Request.Department _tmpDepartment_1;
          if (! (_cursor.isNull(43) && _cursor.isNull(44) && _cursor.isNull(45) && _cursor.isNull(46))) {
            final String _tmpId_11;
            if (_cursor.isNull(43)) {
              _tmpId_11 = null;
            } else {
              _tmpId_11 = _cursor.getString(43);
            }
            final String _tmpName_10;
            if (_cursor.isNull(44)) {
              _tmpName_10 = null;
            } else {
              _tmpName_10 = _cursor.getString(44);
            }
            final RequestListResponse.Request.Site _tmpSite_2;
            if (! (_cursor.isNull(45) && _cursor.isNull(46))) {
              final String _tmpId_12;
              if (_cursor.isNull(45)) {
                _tmpId_12 = null;
              } else {
                _tmpId_12 = _cursor.getString(45);
              }
              final String _tmpName_11;
              if (_cursor.isNull(46)) {
                _tmpName_11 = null;
              } else {
                _tmpName_11 = _cursor.getString(46);
              }
              _tmpSite_2 = new RequestListResponse.Request.Site(_tmpId_12,_tmpName_11);
            } else {
              _tmpSite_2 = null;
            }
            _tmpDepartment_1 = new RequestListResponse.Request.Department(_tmpId_11,_tmpName_10,_tmpSite_2);
          } else {
            _tmpDepartment_1 = null;
          }
          _tmpRequester = new RequestListResponse.Request.Requester(_tmpDepartment_1,_tmpEmailId_1,_tmpId_10,_tmpIsVipUser_1,_tmpMobile_1,_tmpPhone,_tmpName_9);
        } else {
          _tmpRequester = null;
        }
        final RequestListResponse.Request.Site _tmpSite_3;
        if (! (_cursor.isNull(47) && _cursor.isNull(48))) {
          final String _tmpId_13;
          if (_cursor.isNull(47)) {
            _tmpId_13 = null;
          } else {
            _tmpId_13 = _cursor.getString(47);
          }
          final String _tmpName_12;
          if (_cursor.isNull(48)) {
            _tmpName_12 = null;
          } else {
            _tmpName_12 = _cursor.getString(48);
          }
          _tmpSite_3 = new RequestListResponse.Request.Site(_tmpId_13,_tmpName_12);
        } else {
          _tmpSite_3 = null;
        }
        final RequestListResponse.Request.Status _tmpStatus;
        if (! (_cursor.isNull(49) && _cursor.isNull(50) && _cursor.isNull(51))) {
          final String _tmpColor_1;
          if (_cursor.isNull(49)) {
            _tmpColor_1 = null;
          } else {
            _tmpColor_1 = _cursor.getString(49);
          }
          final String _tmpId_14;
          if (_cursor.isNull(50)) {
            _tmpId_14 = null;
          } else {
            _tmpId_14 = _cursor.getString(50);
          }
          final String _tmpName_13;
          if (_cursor.isNull(51)) {
            _tmpName_13 = null;
          } else {
            _tmpName_13 = _cursor.getString(51);
          }
          _tmpStatus = new RequestListResponse.Request.Status(_tmpColor_1,_tmpId_14,_tmpName_13);
        } else {
          _tmpStatus = null;
        }
        final ContactsListResponse.User.Subaccount _tmpSubAccount;
        // As in the live query, column 54 is 0 or 1 for any stored subaccount, so this check
        // passes whenever one was written.
        if (! (_cursor.isNull(52) && _cursor.isNull(53) && _cursor.isNull(54) && _cursor.isNull(55))) {
          final String _tmpEmailId_2;
          if (_cursor.isNull(52)) {
            _tmpEmailId_2 = null;
          } else {
            _tmpEmailId_2 = _cursor.getString(52);
          }
          final String _tmpId_15;
          if (_cursor.isNull(53)) {
            _tmpId_15 = null;
          } else {
            _tmpId_15 = _cursor.getString(53);
          }
          final boolean _tmpInactive;
          final int _tmp_4;
          // The inactive flag is read directly as an int. Any non-zero value becomes true.
          _tmp_4 = _cursor.getInt(54);
          _tmpInactive = _tmp_4 != 0;
          final String _tmpName_14;
          if (_cursor.isNull(55)) {
            _tmpName_14 = null;
          } else {
            _tmpName_14 = _cursor.getString(55);
          }
          _tmpSubAccount = new ContactsListResponse.User.Subaccount(_tmpEmailId_2,_tmpId_15,_tmpInactive,_tmpName_14);
        } else {
          _tmpSubAccount = null;
        }
        final SCPObject _tmpSubCategory;
        if (! (_cursor.isNull(56) && _cursor.isNull(57))) {
          final String _tmpId_16;
          if (_cursor.isNull(56)) {
            _tmpId_16 = null;
          } else {
            _tmpId_16 = _cursor.getString(56);
          }
          final String _tmpName_15;
          if (_cursor.isNull(57)) {
            _tmpName_15 = null;
          } else {
            _tmpName_15 = _cursor.getString(57);
          }
          _tmpSubCategory = new SCPObject(_tmpId_16,_tmpName_15);
        } else {
          _tmpSubCategory = null;
        }
        final RequestListResponse.Request.Technician _tmpTechnician;
        if (! (_cursor.isNull(58) && _cursor.isNull(59) && _cursor.isNull(60) && _cursor.isNull(61) && _cursor.isNull(62) && _cursor.isNull(63) && _cursor.isNull(64) && _cursor.isNull(65) && _cursor.isNull(66) && _cursor.isNull(67))) {
          final String _tmpEmailId_3;
          if (_cursor.isNull(58)) {
            _tmpEmailId_3 = null;
          } else {
            _tmpEmailId_3 = _cursor.getString(58);
          }
          final String _tmpId_17;
          if (_cursor.isNull(59)) {
            _tmpId_17 = null;
          } else {
            _tmpId_17 = _cursor.getString(59);
          }
          final Boolean _tmpIsVipUser_2;
          final Integer _tmp_5;
          if (_cursor.isNull(60)) {
            _tmp_5 = null;
          } else {
            _tmp_5 = _cursor.getInt(60);
          }
          if (_tmp_5 == null) {
            _tmpIsVipUser_2 = null;
          } else {
            _tmpIsVipUser_2 = _tmp_5 != 0;
          }
          final String _tmpMobile_2;
          if (_cursor.isNull(61)) {
            _tmpMobile_2 = null;
          } else {
            _tmpMobile_2 = _cursor.getString(61);
          }
          final String _tmpPhone_1;
          if (_cursor.isNull(62)) {
            _tmpPhone_1 = null;
          } else {
            _tmpPhone_1 = _cursor.getString(62);
          }
          final String _tmpName_16;
          if (_cursor.isNull(63)) {
            _tmpName_16 = null;
          } else {
            _tmpName_16 = _cursor.getString(63);
          }
          final RequestListResponse.Request.Department _tmpDepartment_2;
          if (! (_cursor.isNull(64) && _cursor.isNull(65) && _cursor.isNull(66) && _cursor.isNull(67))) {
            final String _tmpId_18;
            if (_cursor.isNull(64)) {
              _tmpId_18 = null;
            } else {
              _tmpId_18 = _cursor.getString(64);
            }
            final String _tmpName_17;
            if (_cursor.isNull(65)) {
              _tmpName_17 = null;
            } else {
              _tmpName_17 = _cursor.getString(65);
            }
            final RequestListResponse.Request.Site _tmpSite_4;
            if (! (_cursor.isNull(66) && _cursor.isNull(67))) {
              final String _tmpId_19;
              if (_cursor.isNull(66)) {
                _tmpId_19 = null;
              } else {
                _tmpId_19 = _cursor.getString(66);
              }
              final String _tmpName_18;
              if (_cursor.isNull(67)) {
                _tmpName_18 = null;
              } else {
                _tmpName_18 = _cursor.getString(67);
              }
              _tmpSite_4 = new RequestListResponse.Request.Site(_tmpId_19,_tmpName_18);
            } else {
              _tmpSite_4 = null;
            }
            _tmpDepartment_2 = new RequestListResponse.Request.Department(_tmpId_18,_tmpName_17,_tmpSite_4);
          } else {
            _tmpDepartment_2 = null;
          }
          _tmpTechnician = new RequestListResponse.Request.Technician(_tmpDepartment_2,_tmpEmailId_3,_tmpId_17,_tmpIsVipUser_2,_tmpMobile_2,_tmpPhone_1,_tmpName_16);
        } else {
          _tmpTechnician = null;
        }
        final RequestListResponse.Request.Template _tmpTemplate;
        if (! (_cursor.isNull(68) && _cursor.isNull(69))) {
          final String _tmpId_20;
          if (_cursor.isNull(68)) {
            _tmpId_20 = null;
          } else {
            _tmpId_20 = _cursor.getString(68);
          }
          final String _tmpName_19;
          if (_cursor.isNull(69)) {
            _tmpName_19 = null;
          } else {
            _tmpName_19 = _cursor.getString(69);
          }
          _tmpTemplate = new RequestListResponse.Request.Template(_tmpId_20,_tmpName_19);
        } else {
          _tmpTemplate = null;
        }
        final RequestListResponse.Request.ElapsedTime _tmpTimeElapsed;
        if (! (_cursor.isNull(70) && _cursor.isNull(71))) {
          final String _tmpDisplayValue_3;
          if (_cursor.isNull(70)) {
            _tmpDisplayValue_3 = null;
          } else {
            _tmpDisplayValue_3 = _cursor.getString(70);
          }
          final String _tmpValue_3;
          if (_cursor.isNull(71)) {
            _tmpValue_3 = null;
          } else {
            _tmpValue_3 = _cursor.getString(71);
          }
          _tmpTimeElapsed = new RequestListResponse.Request.ElapsedTime(_tmpDisplayValue_3,_tmpValue_3);
        } else {
          _tmpTimeElapsed = null;
        }
        final ArrayList<RequestListResponse.Request.Attachment> _tmpAttachments;
        final String _tmp_6;
        if (_cursor.isNull(72)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getString(72);
        }
        // The attachments are decoded from column 72 by the shared converter, the same instance
        // that encoded them on write.
        _tmpAttachments = converter.fromString(_tmp_6);
        final String _tmpDescription_1;
        if (_cursor.isNull(73)) {
          _tmpDescription_1 = null;
        } else {
          _tmpDescription_1 = _cursor.getString(73);
        }
        final Boolean _tmpHasAttachments;
        final Integer _tmp_7;
        if (_cursor.isNull(74)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getInt(74);
        }
        if (_tmp_7 == null) {
          _tmpHasAttachments = null;
        } else {
          _tmpHasAttachments = _tmp_7 != 0;
        }
        final String _tmpId_21;
        if (_cursor.isNull(75)) {
          _tmpId_21 = null;
        } else {
          _tmpId_21 = _cursor.getString(75);
        }
        final Boolean _tmpIsOverdue;
        final Integer _tmp_8;
        if (_cursor.isNull(76)) {
          _tmp_8 = null;
        } else {
          _tmp_8 = _cursor.getInt(76);
        }
        if (_tmp_8 == null) {
          _tmpIsOverdue = null;
        } else {
          _tmpIsOverdue = _tmp_8 != 0;
        }
        final Boolean _tmpIsServiceRequest;
        final Integer _tmp_9;
        if (_cursor.isNull(77)) {
          _tmp_9 = null;
        } else {
          _tmp_9 = _cursor.getInt(77);
        }
        if (_tmp_9 == null) {
          _tmpIsServiceRequest = null;
        } else {
          _tmpIsServiceRequest = _tmp_9 != 0;
        }
        final String _tmpShortDescription;
        if (_cursor.isNull(78)) {
          _tmpShortDescription = null;
        } else {
          _tmpShortDescription = _cursor.getString(78);
        }
        final String _tmpSubject;
        if (_cursor.isNull(79)) {
          _tmpSubject = null;
        } else {
          _tmpSubject = _cursor.getString(79);
        }
        final com.google.gson.JsonElement _tmpUdfFields;
        final String _tmp_10;
        if (_cursor.isNull(80)) {
          _tmp_10 = null;
        } else {
          _tmp_10 = _cursor.getString(80);
        }
        // The user-defined fields text at 80 is parsed back to a JSON element.
        _tmpUdfFields = converter.convertJsonStringToJsonObject(_tmp_10);
        // The constructor argument order matches the one in getAllRequests. Both readers must
        // change together if Request's constructor does.
        _item = new RequestListResponse.Request(_tmpAccount,_tmpAccountContract,_tmpAttachments,_tmpBillingStatus,_tmpCategory,_tmpCreatedBy,_tmpCreatedTime,_tmpCompletedTime,_tmpDescription_1,_tmpDueByTime,_tmpGroup,_tmpHasAttachments,_tmpId_21,_tmpItem,_tmpIsOverdue,_tmpIsServiceRequest,_tmpPriority,_tmpRequester,_tmpShortDescription,_tmpSite_3,_tmpStatus,_tmpSubAccount,_tmpSubCategory,_tmpSubject,_tmpTechnician,_tmpTemplate,_tmpTimeElapsed,_tmpUdfFields);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Closing the cursor and releasing the query both happen in finally, so a failure while
      // building a Request does not leak either.
      _statement.release();
    }
  }

  // Loads one request by id. It returns null when no row matches, including when id is null,
  // because `id` = NULL never matches. Unlike the two list readers, it selects every column by
  // name. This works whatever order SQLite returns the columns in.
  @Override
  public RequestListResponse.Request getRequest(final String id) {
    final String _sql = "SELECT * FROM requests WHERE id =?";
    // The pooled query object is taken with one argument slot, which is filled at index 1 just
    // below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // As with the other blocking reads, this call is blocked while a suspending transaction is in
    // progress.
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      // Every column position is looked up by name once before any value is read. If a column
      // named here is missing from the table, getColumnIndexOrThrow throws instead of returning
      // -1.
      final int _cursorIndexOfAttachments = CursorUtil.getColumnIndexOrThrow(_cursor, "attachments");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfHasAttachments = CursorUtil.getColumnIndexOrThrow(_cursor, "hasAttachments");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIsOverdue = CursorUtil.getColumnIndexOrThrow(_cursor, "isOverdue");
      final int _cursorIndexOfIsServiceRequest = CursorUtil.getColumnIndexOrThrow(_cursor, "isServiceRequest");
      final int _cursorIndexOfShortDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "shortDescription");
      final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
      final int _cursorIndexOfUdfFields = CursorUtil.getColumnIndexOrThrow(_cursor, "udfFields");
      // The account columns are found by their prefixed names. The _1, _2 suffixes only keep the
      // many "id" and "name" index variables distinct.
      final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "account_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "account_name");
      final int _cursorIndexOfBillUnclosed = CursorUtil.getColumnIndexOrThrow(_cursor, "account_contract_billUnclosed");
      final int _cursorIndexOfContractId = CursorUtil.getColumnIndexOrThrow(_cursor, "account_contract_contractId");
      final int _cursorIndexOfContractName = CursorUtil.getColumnIndexOrThrow(_cursor, "account_contract_contractName");
      final int _cursorIndexOfContractNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "account_contract_contractNumber");
      final int _cursorIndexOfDescription_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "account_contract_description");
      final int _cursorIndexOfIsActiveContract = CursorUtil.getColumnIndexOrThrow(_cursor, "account_contract_isActiveContract");
      final int _cursorIndexOfId_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "account_contract_service_plan_id");
      final int _cursorIndexOfBillingStatusId = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_status_billingStatusId");
      final int _cursorIndexOfBillingStatusName = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_status_billingStatusName");
      final int _cursorIndexOfId_3 = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
      final int _cursorIndexOfName_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "category_name");
      final int _cursorIndexOfEmailId = CursorUtil.getColumnIndexOrThrow(_cursor, "created_by_emailId");
      final int _cursorIndexOfId_4 = CursorUtil.getColumnIndexOrThrow(_cursor, "created_by_id");
      final int _cursorIndexOfIsVipUser = CursorUtil.getColumnIndexOrThrow(_cursor, "created_by_isVipUser");
      final int _cursorIndexOfMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "created_by_mobile");
      final int _cursorIndexOfName_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "created_by_name");
      final int _cursorIndexOfId_5 = CursorUtil.getColumnIndexOrThrow(_cursor, "created_by_department_id");
      final int _cursorIndexOfName_3 = CursorUtil.getColumnIndexOrThrow(_cursor, "created_by_department_name");
      final int _cursorIndexOfId_6 = CursorUtil.getColumnIndexOrThrow(_cursor, "created_by_department_site_id");
      final int _cursorIndexOfName_4 = CursorUtil.getColumnIndexOrThrow(_cursor, "created_by_department_site_name");
      final int _cursorIndexOfDisplayValue = CursorUtil.getColumnIndexOrThrow(_cursor, "created_time_displayValue");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "created_time_value");
      final int _cursorIndexOfDisplayValue_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "completed_time_displayValue");
      final int _cursorIndexOfValue_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "completed_time_value");
      final int _cursorIndexOfDisplayValue_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "due_by_time_displayValue");
      final int _cursorIndexOfValue_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "due_by_time_value");
      final int _cursorIndexOfId_7 = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
      final int _cursorIndexOfName_5 = CursorUtil.getColumnIndexOrThrow(_cursor, "group_name");
      final int _cursorIndexOfId_8 = CursorUtil.getColumnIndexOrThrow(_cursor, "group_site_id");
      final int _cursorIndexOfName_6 = CursorUtil.getColumnIndexOrThrow(_cursor, "group_site_name");
      final int _cursorIndexOfId_9 = CursorUtil.getColumnIndexOrThrow(_cursor, "item_id");
      final int _cursorIndexOfName_7 = CursorUtil.getColumnIndexOrThrow(_cursor, "item_name");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "priority_color");
      final int _cursorIndexOfId_10 = CursorUtil.getColumnIndexOrThrow(_cursor, "priority_id");
      final int _cursorIndexOfName_8 = CursorUtil.getColumnIndexOrThrow(_cursor, "priority_name");
      final int _cursorIndexOfEmailId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "requester_emailId");
      final int _cursorIndexOfId_11 = CursorUtil.getColumnIndexOrThrow(_cursor, "requester_id");
      final int _cursorIndexOfIsVipUser_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "requester_isVipUser");
      final int _cursorIndexOfMobile_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "requester_mobile");
      final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "requester_phone");
      final int _cursorIndexOfName_9 = CursorUtil.getColumnIndexOrThrow(_cursor, "requester_name");
      final int _cursorIndexOfId_12 = CursorUtil.getColumnIndexOrThrow(_cursor, "requester_department_id");
      final int _cursorIndexOfName_10 = CursorUtil.getColumnIndexOrThrow(_cursor, "requester_department_name");
      final int _cursorIndexOfId_13 = CursorUtil.getColumnIndexOrThrow(_cursor, "requester_department_site_id");
      final int _cursorIndexOfName_11 = CursorUtil.getColumnIndexOrThrow(_cursor, "requester_department_site_name");
      final int _cursorIndexOfId_14 = CursorUtil.getColumnIndexOrThrow(_cursor, "site_id");
      final int _cursorIndexOfName_12 = CursorUtil.getColumnIndexOrThrow(_cursor, "site_name");
      final int _cursorIndexOfColor_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "status_color");
      final int _cursorIndexOfId_15 = CursorUtil.getColumnIndexOrThrow(_cursor, "status_id");
      final int _cursorIndexOfName_13 = CursorUtil.getColumnIndexOrThrow(_cursor, "status_name");
      final int _cursorIndexOfEmailId_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "subaccount_emailId");
      final int _cursorIndexOfId_16 = CursorUtil.getColumnIndexOrThrow(_cursor, "subaccount_id");
      final int _cursorIndexOfInactive = CursorUtil.getColumnIndexOrThrow(_cursor, "subaccount_inactive");
      final int _cursorIndexOfName_14 = CursorUtil.getColumnIndexOrThrow(_cursor, "subaccount_name");
      final int _cursorIndexOfId_17 = CursorUtil.getColumnIndexOrThrow(_cursor, "subcategory_id");
      final int _cursorIndexOfName_15 = CursorUtil.getColumnIndexOrThrow(_cursor, "subcategory_name");
      final int _cursorIndexOfEmailId_3 = CursorUtil.getColumnIndexOrThrow(_cursor, "technician_emailId");
      final int _cursorIndexOfId_18 = CursorUtil.getColumnIndexOrThrow(_cursor, "technician_id");
      final int _cursorIndexOfIsVipUser_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "technician_isVipUser");
      final int _cursorIndexOfMobile_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "technician_mobile");
      final int _cursorIndexOfPhone_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "technician_phone");
      final int _cursorIndexOfName_16 = CursorUtil.getColumnIndexOrThrow(_cursor, "technician_name");
      final int _cursorIndexOfId_19 = CursorUtil.getColumnIndexOrThrow(_cursor, "technician_department_id");
      final int _cursorIndexOfName_17 = CursorUtil.getColumnIndexOrThrow(_cursor, "technician_department_name");
      final int _cursorIndexOfId_20 = CursorUtil.getColumnIndexOrThrow(_cursor, "technician_department_site_id");
      final int _cursorIndexOfName_18 = CursorUtil.getColumnIndexOrThrow(_cursor, "technician_department_site_name");
      final int _cursorIndexOfId_21 = CursorUtil.getColumnIndexOrThrow(_cursor, "template_id");
      final int _cursorIndexOfName_19 = CursorUtil.getColumnIndexOrThrow(_cursor, "template_name");
      final int _cursorIndexOfDisplayValue_3 = CursorUtil.getColumnIndexOrThrow(_cursor, "time_elapsed_displayValue");
      final int _cursorIndexOfValue_3 = CursorUtil.getColumnIndexOrThrow(_cursor, "time_elapsed_value");
      final RequestListResponse.Request _result;
      // At most one row is turned into an object. No row gives a null result.
      if(_cursor.moveToFirst()) {
        final ArrayList<RequestListResponse.Request.Attachment> _tmpAttachments;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfAttachments)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfAttachments);
        }
        // The attachments are decoded first because the plain columns are read before the embedded
        // groups here, the reverse of the list readers.
        _tmpAttachments = converter.fromString(_tmp);
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        final Boolean _tmpHasAttachments;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfHasAttachments)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfHasAttachments);
        }
        if (_tmp_1 == null) {
          _tmpHasAttachments = null;
        } else {
          _tmpHasAttachments = _tmp_1 != 0;
        }
        final String _tmpId_22;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId_22 = null;
        } else {
          _tmpId_22 = _cursor.getString(_cursorIndexOfId);
        }
        final Boolean _tmpIsOverdue;
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfIsOverdue)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfIsOverdue);
        }
        if (_tmp_2 == null) {
          _tmpIsOverdue = null;
        } else {
          _tmpIsOverdue = _tmp_2 != 0;
        }
        final Boolean _tmpIsServiceRequest;
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfIsServiceRequest)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfIsServiceRequest);
        }
        if (_tmp_3 == null) {
          _tmpIsServiceRequest = null;
        } else {
          _tmpIsServiceRequest = _tmp_3 != 0;
        }
        final String _tmpShortDescription;
        if (_cursor.isNull(_cursorIndexOfShortDescription)) {
          _tmpShortDescription = null;
        } else {
          _tmpShortDescription = _cursor.getString(_cursorIndexOfShortDescription);
        }
        final String _tmpSubject;
        if (_cursor.isNull(_cursorIndexOfSubject)) {
          _tmpSubject = null;
        } else {
          _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
        }
        final com.google.gson.JsonElement _tmpUdfFields;
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfUdfFields)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfUdfFields);
        }
        _tmpUdfFields = converter.convertJsonStringToJsonObject(_tmp_4);
        final RequestListResponse.Request.Account _tmpAccount;
        // The account is rebuilt only if its id or name column is non-null, the same rule as in
        // the list readers, but using indexes looked up by name.
        if (! (_cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfName))) {
          final String _tmpId_23;
          if (_cursor.isNull(_cursorIndexOfId_1)) {
            _tmpId_23 = null;
          } else {
            _tmpId_23 = _cursor.getString(_cursorIndexOfId_1);
          }
          final String _tmpName_20;
          if (_cursor.isNull(_cursorIndexOfName)) {
            _tmpName_20 = null;
          } else {
            _tmpName_20 = _cursor.getString(_cursorIndexOfName);
          }
          _tmpAccount = new RequestListResponse.Request.Account(_tmpId_23,_tmpName_20);
        } else {
          _tmpAccount = null;
        }
        final RequestListResponse.Request.Accountcontract _tmpAccountContract;
        // The contract exists when any of its seven named columns is non-null. The plan inside it
        // still depends only on account_contract_service_plan_id.
        if (! (_cursor.isNull(_cursorIndexOfBillUnclosed) && _cursor.isNull(_cursorIndexOfContractId) && _cursor.isNull(_cursorIndexOfContractName) && _cursor.isNull(_cursorIndexOfContractNumber) && _cursor.isNull(_cursorIndexOfDescription_1) && _cursor.isNull(_cursorIndexOfIsActiveContract) && _cursor.isNull(_cursorIndexOfId_2))) {
          final Boolean _tmpBillUnclosed;
          final Integer _tmp_5;
          if (_cursor.isNull(_cursorIndexOfBillUnclosed)) {
            _tmp_5 = null;
          } else {
            _tmp_5 = _cursor.getInt(_cursorIndexOfBillUnclosed);
          }
          if (_tmp_5 == null) {
            _tmpBillUnclosed = null;
          } else {
            _tmpBillUnclosed = _tmp_5 != 0;
          }
          final String _tmpContractId;
          if (_cursor.isNull(_cursorIndexOfContractId)) {
            _tmpContractId = null;
          } else {
            _tmpContractId = _cursor.getString(_cursorIndexOfContractId);
          }
          final String _tmpContractName;
          if (_cursor.isNull(_cursorIndexOfContractName)) {
            _tmpContractName = null;
          } else {
            _tmpContractName = _cursor.getString(_cursorIndexOfContractName);
          }
          final String _tmpContractNumber;
          if (_cursor.isNull(_cursorIndexOfContractNumber)) {
            _tmpContractNumber = null;
          } else {
            _tmpContractNumber = _cursor.getString(_cursorIndexOfContractNumber);
          }
          final String _tmpDescription_1;
          if (_cursor.isNull(_cursorIndexOfDescription_1)) {
            _tmpDescription_1 = null;
          } else {
            _tmpDescription_1 = _cursor.getString(_cursorIndexOfDescription_1);
          }
          final Boolean _tmpIsActiveContract;
          final Integer _tmp_6;
          if (_cursor.isNull(_cursorIndexOfIsActiveContract)) {
            _tmp_6 = null;
          } else {
            _tmp_6 = _cursor.getInt(_cursorIndexOfIsActiveContract);
          }
          if (_tmp_6 == null) {
            _tmpIsActiveContract = null;
          } else {
            _tmpIsActiveContract = _tmp_6 != 0;
          }
          final RequestListResponse.Request.Accountcontract.Serviceplan _tmpServicePlan;
          // A service plan object is created only when account_contract_service_plan_id is
          // non-null.
          if (! (_cursor.isNull(_cursorIndexOfId_2))) {
            final String _tmpId_24;
            if (_cursor.isNull(_cursorIndexOfId_2)) {
              _tmpId_24 = null;
            } else {
              _tmpId_24 = _cursor.getString(_cursorIndexOfId_2);
            }
            _tmpServicePlan = new RequestListResponse.Request.Accountcontract.Serviceplan(_tmpId_24);
          } else {
            _tmpServicePlan = null;
          }
          _tmpAccountContract = new RequestListResponse.Request.Accountcontract(_tmpBillUnclosed,_tmpContractId,_tmpContractName,_tmpContractNumber,_tmpDescription_1,_tmpIsActiveContract,_tmpServicePlan);
        } else {
          _tmpAccountContract = null;
        }
        final RequestListResponse.Request.BillingStatus _tmpBillingStatus;
        if (! (_cursor.isNull(_cursorIndexOfBillingStatusId) && _cursor.isNull(_cursorIndexOfBillingStatusName))) {
          final String _tmpBillingStatusId;
          if (_cursor.isNull(_cursorIndexOfBillingStatusId)) {
            _tmpBillingStatusId = null;
          } else {
            _tmpBillingStatusId = _cursor.getString(_cursorIndexOfBillingStatusId);
          }
          final String _tmpBillingStatusName;
          if (_cursor.isNull(_cursorIndexOfBillingStatusName)) {
            _tmpBillingStatusName = null;
          } else {
            _tmpBillingStatusName = _cursor.getString(_cursorIndexOfBillingStatusName);
          }
          _tmpBillingStatus = new RequestListResponse.Request.BillingStatus(_tmpBillingStatusId,_tmpBillingStatusName);
        } else {
          _tmpBillingStatus = null;
        }
        final SCPObject _tmpCategory;
        if (! (_cursor.isNull(_cursorIndexOfId_3) && _cursor.isNull(_cursorIndexOfName_1))) {
          final String _tmpId_25;
          if (_cursor.isNull(_cursorIndexOfId_3)) {
            _tmpId_25 = null;
          } else {
            _tmpId_25 = _cursor.getString(_cursorIndexOfId_3);
          }
          final String _tmpName_21;
          if (_cursor.isNull(_cursorIndexOfName_1)) {
            _tmpName_21 = null;
          } else {
            _tmpName_21 = _cursor.getString(_cursorIndexOfName_1);
          }
          _tmpCategory = new SCPObject(_tmpId_25,_tmpName_21);
        } else {
          _tmpCategory = null;
        }
        final RequestListResponse.Request.CreatedBy _tmpCreatedBy;
        // The creator check takes in all nine created_by columns, including the department and its
        // site.
        if (! (_cursor.isNull(_cursorIndexOfEmailId) && _cursor.isNull(_cursorIndexOfId_4) && _cursor.isNull(_cursorIndexOfIsVipUser) && _cursor.isNull(_cursorIndexOfMobile) && _cursor.isNull(_cursorIndexOfName_2) && _cursor.isNull(_cursorIndexOfId_5) && _cursor.isNull(_cursorIndexOfName_3) && _cursor.isNull(_cursorIndexOfId_6) && _cursor.isNull(_cursorIndexOfName_4))) {
          final String _tmpEmailId;
          if (_cursor.isNull(_cursorIndexOfEmailId)) {
            _tmpEmailId = null;
          } else {
            _tmpEmailId = _cursor.getString(_cursorIndexOfEmailId);
          }
          final String _tmpId_26;
          if (_cursor.isNull(_cursorIndexOfId_4)) {
            _tmpId_26 = null;
          } else {
            _tmpId_26 = _cursor.getString(_cursorIndexOfId_4);
          }
          final Boolean _tmpIsVipUser;
          final Integer _tmp_7;
          if (_cursor.isNull(_cursorIndexOfIsVipUser)) {
            _tmp_7 = null;
          } else {
            _tmp_7 = _cursor.getInt(_cursorIndexOfIsVipUser);
          }
          if (_tmp_7 == null) {
            _tmpIsVipUser = null;
          } else {
            _tmpIsVipUser = _tmp_7 != 0;
          }
          final String _tmpMobile;
          if (_cursor.isNull(_cursorIndexOfMobile)) {
            _tmpMobile = null;
          } else {
            _tmpMobile = _cursor.getString(_cursorIndexOfMobile);
          }
          final String _tmpName_22;
          if (_cursor.isNull(_cursorIndexOfName_2)) {
            _tmpName_22 = null;
          } else {
            _tmpName_22 = _cursor.getString(_cursorIndexOfName_2);
          }
          final RequestListResponse.Request.Department _tmpDepartment;
          if (! (_cursor.isNull(_cursorIndexOfId_5) && _cursor.isNull(_cursorIndexOfName_3) && _cursor.isNull(_cursorIndexOfId_6) && _cursor.isNull(_cursorIndexOfName_4))) {
            final String _tmpId_27;
            if (_cursor.isNull(_cursorIndexOfId_5)) {
              _tmpId_27 = null;
            } else {
              _tmpId_27 = _cursor.getString(_cursorIndexOfId_5);
            }
            final String _tmpName_23;
            if (_cursor.isNull(_cursorIndexOfName_3)) {
              _tmpName_23 = null;
            } else {
              _tmpName_23 = _cursor.getString(_cursorIndexOfName_3);
            }
            final RequestListResponse.Request.Site _tmpSite;
            if (! (_cursor.isNull(_cursorIndexOfId_6) && _cursor.isNull(_cursorIndexOfName_4))) {
              final String _tmpId_28;
              if (_cursor.isNull(_cursorIndexOfId_6)) {
                _tmpId_28 = null;
              } else {
                _tmpId_28 = _cursor.getString(_cursorIndexOfId_6);
              }
              final String _tmpName_24;
              if (_cursor.isNull(_cursorIndexOfName_4)) {
                _tmpName_24 = null;
              } else {
                _tmpName_24 = _cursor.getString(_cursorIndexOfName_4);
              }
              _tmpSite = new RequestListResponse.Request.Site(_tmpId_28,_tmpName_24);
            } else {
              _tmpSite = null;
            }
            _tmpDepartment = new RequestListResponse.Request.Department(_tmpId_27,_tmpName_23,_tmpSite);
          } else {
            _tmpDepartment = null;
          }
          _tmpCreatedBy = new RequestListResponse.Request.CreatedBy(_tmpDepartment,_tmpEmailId,_tmpId_26,_tmpIsVipUser,_tmpMobile,_tmpName_22);
        } else {
          _tmpCreatedBy = null;
        }
        final RequestListResponse.Request.CreatedTime _tmpCreatedTime;
        if (! (_cursor.isNull(_cursorIndexOfDisplayValue) && _cursor.isNull(_cursorIndexOfValue))) {
          final String _tmpDisplayValue_4;
          if (_cursor.isNull(_cursorIndexOfDisplayValue)) {
            _tmpDisplayValue_4 = null;
          } else {
            _tmpDisplayValue_4 = _cursor.getString(_cursorIndexOfDisplayValue);
          }
          final String _tmpValue_4;
          if (_cursor.isNull(_cursorIndexOfValue)) {
            _tmpValue_4 = null;
          } else {
            _tmpValue_4 = _cursor.getString(_cursorIndexOfValue);
          }
          _tmpCreatedTime = new RequestListResponse.Request.CreatedTime(_tmpDisplayValue_4,_tmpValue_4);
        } else {
          _tmpCreatedTime = null;
        }
        final RequestListResponse.Request.CreatedTime _tmpCompletedTime;
        if (! (_cursor.isNull(_cursorIndexOfDisplayValue_1) && _cursor.isNull(_cursorIndexOfValue_1))) {
          final String _tmpDisplayValue_5;
          if (_cursor.isNull(_cursorIndexOfDisplayValue_1)) {
            _tmpDisplayValue_5 = null;
          } else {
            _tmpDisplayValue_5 = _cursor.getString(_cursorIndexOfDisplayValue_1);
          }
          final String _tmpValue_5;
          if (_cursor.isNull(_cursorIndexOfValue_1)) {
            _tmpValue_5 = null;
          } else {
            _tmpValue_5 = _cursor.getString(_cursorIndexOfValue_1);
          }
          _tmpCompletedTime = new RequestListResponse.Request.CreatedTime(_tmpDisplayValue_5,_tmpValue_5);
        } else {
          _tmpCompletedTime = null;
        }
        final RequestListResponse.Request.DueByTime _tmpDueByTime;
        if (! (_cursor.isNull(_cursorIndexOfDisplayValue_2) && _cursor.isNull(_cursorIndexOfValue_2))) {
          final String _tmpDisplayValue_6;
          if (_cursor.isNull(_cursorIndexOfDisplayValue_2)) {
            _tmpDisplayValue_6 = null;
          } else {
            _tmpDisplayValue_6 = _cursor.getString(_cursorIndexOfDisplayValue_2);
          }
          final String _tmpValue_6;
          if (_cursor.isNull(_cursorIndexOfValue_2)) {
            _tmpValue_6 = null;
          } else {
            _tmpValue_6 = _cursor.getString(_cursorIndexOfValue_2);
          }
          _tmpDueByTime = new RequestListResponse.Request.DueByTime(_tmpDisplayValue_6,_tmpValue_6);
        } else {
          _tmpDueByTime = null;
        }
        final RequestListResponse.Request.Group _tmpGroup;
        if (! (_cursor.isNull(_cursorIndexOfId_7) && _cursor.isNull(_cursorIndexOfName_5) && _cursor.isNull(_cursorIndexOfId_8) && _cursor.isNull(_cursorIndexOfName_6))) {
          final String _tmpId_29;
          if (_cursor.isNull(_cursorIndexOfId_7)) {
            _tmpId_29 = null;
          } else {
            _tmpId_29 = _cursor.getString(_cursorIndexOfId_7);
          }
          final String _tmpName_25;
          if (_cursor.isNull(_cursorIndexOfName_5)) {
            _tmpName_25 = null;
          } else {
            _tmpName_25 = _cursor.getString(_cursorIndexOfName_5);
          }
          final RequestListResponse.Request.Site _tmpSite_1;
          if (! (_cursor.isNull(_cursorIndexOfId_8) && _cursor.isNull(_cursorIndexOfName_6))) {
            final String _tmpId_30;
            if (_cursor.isNull(_cursorIndexOfId_8)) {
              _tmpId_30 = null;
            } else {
              _tmpId_30 = _cursor.getString(_cursorIndexOfId_8);
            }
            final String _tmpName_26;
            if (_cursor.isNull(_cursorIndexOfName_6)) {
              _tmpName_26 = null;
            } else {
              _tmpName_26 = _cursor.getString(_cursorIndexOfName_6);
            }
            _tmpSite_1 = new RequestListResponse.Request.Site(_tmpId_30,_tmpName_26);
          } else {
            _tmpSite_1 = null;
          }
          _tmpGroup = new RequestListResponse.Request.Group(_tmpId_29,_tmpName_25,_tmpSite_1);
        } else {
          _tmpGroup = null;
        }
        final SCPObject _tmpItem;
        if (! (_cursor.isNull(_cursorIndexOfId_9) && _cursor.isNull(_cursorIndexOfName_7))) {
          final String _tmpId_31;
          if (_cursor.isNull(_cursorIndexOfId_9)) {
            _tmpId_31 = null;
          } else {
            _tmpId_31 = _cursor.getString(_cursorIndexOfId_9);
          }
          final String _tmpName_27;
          if (_cursor.isNull(_cursorIndexOfName_7)) {
            _tmpName_27 = null;
          } else {
            _tmpName_27 = _cursor.getString(_cursorIndexOfName_7);
          }
          _tmpItem = new SCPObject(_tmpId_31,_tmpName_27);
        } else {
          _tmpItem = null;
        }
        final RequestListResponse.Request.Priority _tmpPriority;
        if (! (_cursor.isNull(_cursorIndexOfColor) && _cursor.isNull(_cursorIndexOfId_10) && _cursor.isNull(_cursorIndexOfName_8))) {
          final String _tmpColor;
          if (_cursor.isNull(_cursorIndexOfColor)) {
            _tmpColor = null;
          } else {
            _tmpColor = _cursor.getString(_cursorIndexOfColor);
          }
          final String _tmpId_32;
          if (_cursor.isNull(_cursorIndexOfId_10)) {
            _tmpId_32 = null;
          } else {
            _tmpId_32 = _cursor.getString(_cursorIndexOfId_10);
          }
          final String _tmpName_28;
          if (_cursor.isNull(_cursorIndexOfName_8)) {
            _tmpName_28 = null;
          } else {
            _tmpName_28 = _cursor.getString(_cursorIndexOfName_8);
          }
          _tmpPriority = new RequestListResponse.Request.Priority(_tmpColor,_tmpId_32,_tmpName_28);
        } else {
          _tmpPriority = null;
        }
        final RequestListResponse.Request.Requester _tmpRequester;
        // The requester check covers its ten named columns. Its department and site are decided
        // below from the requester_department columns.
        if (! (_cursor.isNull(_cursorIndexOfEmailId_1) && _cursor.isNull(_cursorIndexOfId_11) && _cursor.isNull(_cursorIndexOfIsVipUser_1) && _cursor.isNull(_cursorIndexOfMobile_1) && _cursor.isNull(_cursorIndexOfPhone) && _cursor.isNull(_cursorIndexOfName_9) && _cursor.isNull(_cursorIndexOfId_12) && _cursor.isNull(_cursorIndexOfName_10) && _cursor.isNull(_cursorIndexOfId_13) && _cursor.isNull(_cursorIndexOfName_11))) {
          final String _tmpEmailId_1;
          if (_cursor.isNull(_cursorIndexOfEmailId_1)) {
            _tmpEmailId_1 = null;
          } else {
            _tmpEmailId_1 = _cursor.getString(_cursorIndexOfEmailId_1);
          }
          final String _tmpId_33;
          if (_cursor.isNull(_cursorIndexOfId_11)) {
            _tmpId_33 = null;
          } else {
            _tmpId_33 = _cursor.getString(_cursorIndexOfId_11);
          }
          final Boolean _tmpIsVipUser_1;
          final Integer _tmp_8;
          if (_cursor.isNull(_cursorIndexOfIsVipUser_1)) {
            _tmp_8 = null;
          } else {
            _tmp_8 = _cursor.getInt(_cursorIndexOfIsVipUser_1);
          }
          if (_tmp_8 == null) {
            _tmpIsVipUser_1 = null;
          } else {
            _tmpIsVipUser_1 = _tmp_8 != 0;
          }
          final String _tmpMobile_1;
          if (_cursor.isNull(_cursorIndexOfMobile_1)) {
            _tmpMobile_1 = null;
          } else {
            _tmpMobile_1 = _cursor.getString(_cursorIndexOfMobile_1);
          }
          final String _tmpPhone;
          if (_cursor.isNull(_cursorIndexOfPhone)) {
            _tmpPhone = null;
          } else {
            _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
          }
          final String _tmpName_29;
          if (_cursor.isNull(_cursorIndexOfName_9)) {
            _tmpName_29 = null;
          } else {
            _tmpName_29 = _cursor.getString(_cursorIndexOfName_9);
          }
          final RequestListResponse.Request.Department _tmpDepartment_1;
          if (! (_cursor.isNull(_cursorIndexOfId_12) && _cursor.isNull(_cursorIndexOfName_10) && _cursor.isNull(_cursorIndexOfId_13) && _cursor.isNull(_cursorIndexOfName_11))) {
            final String _tmpId_34;
            if (_cursor.isNull(_cursorIndexOfId_12)) {
              _tmpId_34 = null;
            } else {
              _tmpId_34 = _cursor.getString(_cursorIndexOfId_12);
            }
            final String _tmpName_30;
            if (_cursor.isNull(_cursorIndexOfName_10)) {
              _tmpName_30 = null;
            } else {
              _tmpName_30 = _cursor.getString(_cursorIndexOfName_10);
            }
            final RequestListResponse.Request.Site _tmpSite_2;
            if (! (_cursor.isNull(_cursorIndexOfId_13) && _cursor.isNull(_cursorIndexOfName_11))) {
              final String _tmpId_35;
              if (_cursor.isNull(_cursorIndexOfId_13)) {
                _tmpId_35 = null;
              } else {
                _tmpId_35 = _cursor.getString(_cursorIndexOfId_13);
              }
              final String _tmpName_31;
              if (_cursor.isNull(_cursorIndexOfName_11)) {
                _tmpName_31 = null;
              } else {
                _tmpName_31 = _cursor.getString(_cursorIndexOfName_11);
              }
              _tmpSite_2 = new RequestListResponse.Request.Site(_tmpId_35,_tmpName_31);
            } else {
              _tmpSite_2 = null;
            }
            _tmpDepartment_1 = new RequestListResponse.Request.Department(_tmpId_34,_tmpName_30,_tmpSite_2);
          } else {
            _tmpDepartment_1 = null;
          }
          _tmpRequester = new RequestListResponse.Request.Requester(_tmpDepartment_1,_tmpEmailId_1,_tmpId_33,_tmpIsVipUser_1,_tmpMobile_1,_tmpPhone,_tmpName_29);
        } else {
          _tmpRequester = null;
        }
        final RequestListResponse.Request.Site _tmpSite_3;
        if (! (_cursor.isNull(_cursorIndexOfId_14) && _cursor.isNull(_cursorIndexOfName_12))) {
          final String _tmpId_36;
          if (_cursor.isNull(_cursorIndexOfId_14)) {
            _tmpId_36 = null;
          } else {
            _tmpId_36 = _cursor.getString(_cursorIndexOfId_14);
          }
          final String _tmpName_32;
          if (_cursor.isNull(_cursorIndexOfName_12)) {
            _tmpName_32 = null;
          } else {
            _tmpName_32 = _cursor.getString(_cursorIndexOfName_12);
          }
          _tmpSite_3 = new RequestListResponse.Request.Site(_tmpId_36,_tmpName_32);
        } else {
          _tmpSite_3 = null;
        }
        final RequestListResponse.Request.Status _tmpStatus;
        if (! (_cursor.isNull(_cursorIndexOfColor_1) && _cursor.isNull(_cursorIndexOfId_15) && _cursor.isNull(_cursorIndexOfName_13))) {
          final String _tmpColor_1;
          if (_cursor.isNull(_cursorIndexOfColor_1)) {
            _tmpColor_1 = null;
          } else {
            _tmpColor_1 = _cursor.getString(_cursorIndexOfColor_1);
          }
          final String _tmpId_37;
          if (_cursor.isNull(_cursorIndexOfId_15)) {
            _tmpId_37 = null;
          } else {
            _tmpId_37 = _cursor.getString(_cursorIndexOfId_15);
          }
          final String _tmpName_33;
          if (_cursor.isNull(_cursorIndexOfName_13)) {
            _tmpName_33 = null;
          } else {
            _tmpName_33 = _cursor.getString(_cursorIndexOfName_13);
          }
          _tmpStatus = new RequestListResponse.Request.Status(_tmpColor_1,_tmpId_37,_tmpName_33);
        } else {
          _tmpStatus = null;
        }
        final ContactsListResponse.User.Subaccount _tmpSubAccount;
        // subaccount_inactive is always 0 or 1 for a stored subaccount, so any row written with a
        // subaccount returns one here.
        if (! (_cursor.isNull(_cursorIndexOfEmailId_2) && _cursor.isNull(_cursorIndexOfId_16) && _cursor.isNull(_cursorIndexOfInactive) && _cursor.isNull(_cursorIndexOfName_14))) {
          final String _tmpEmailId_2;
          if (_cursor.isNull(_cursorIndexOfEmailId_2)) {
            _tmpEmailId_2 = null;
          } else {
            _tmpEmailId_2 = _cursor.getString(_cursorIndexOfEmailId_2);
          }
          final String _tmpId_38;
          if (_cursor.isNull(_cursorIndexOfId_16)) {
            _tmpId_38 = null;
          } else {
            _tmpId_38 = _cursor.getString(_cursorIndexOfId_16);
          }
          final boolean _tmpInactive;
          final int _tmp_9;
          // The inactive flag is read without a null check. For a row written by bind it is
          // non-null whenever this branch runs.
          _tmp_9 = _cursor.getInt(_cursorIndexOfInactive);
          _tmpInactive = _tmp_9 != 0;
          final String _tmpName_34;
          if (_cursor.isNull(_cursorIndexOfName_14)) {
            _tmpName_34 = null;
          } else {
            _tmpName_34 = _cursor.getString(_cursorIndexOfName_14);
          }
          _tmpSubAccount = new ContactsListResponse.User.Subaccount(_tmpEmailId_2,_tmpId_38,_tmpInactive,_tmpName_34);
        } else {
          _tmpSubAccount = null;
        }
        final SCPObject _tmpSubCategory;
        if (! (_cursor.isNull(_cursorIndexOfId_17) && _cursor.isNull(_cursorIndexOfName_15))) {
          final String _tmpId_39;
          if (_cursor.isNull(_cursorIndexOfId_17)) {
            _tmpId_39 = null;
          } else {
            _tmpId_39 = _cursor.getString(_cursorIndexOfId_17);
          }
          final String _tmpName_35;
          if (_cursor.isNull(_cursorIndexOfName_15)) {
            _tmpName_35 = null;
          } else {
            _tmpName_35 = _cursor.getString(_cursorIndexOfName_15);
          }
          _tmpSubCategory = new SCPObject(_tmpId_39,_tmpName_35);
        } else {
          _tmpSubCategory = null;
        }
        final RequestListResponse.Request.Technician _tmpTechnician;
        // The technician check spans all ten technician columns, mirroring the requester check.
        if (! (_cursor.isNull(_cursorIndexOfEmailId_3) && _cursor.isNull(_cursorIndexOfId_18) && _cursor.isNull(_cursorIndexOfIsVipUser_2) && _cursor.isNull(_cursorIndexOfMobile_2) && _cursor.isNull(_cursorIndexOfPhone_1) && _cursor.isNull(_cursorIndexOfName_16) && _cursor.isNull(_cursorIndexOfId_19) && _cursor.isNull(_cursorIndexOfName_17) && _cursor.isNull(_cursorIndexOfId_20) && _cursor.isNull(_cursorIndexOfName_18))) {
          final String _tmpEmailId_3;
          if (_cursor.isNull(_cursorIndexOfEmailId_3)) {
            _tmpEmailId_3 = null;
          } else {
            _tmpEmailId_3 = _cursor.getString(_cursorIndexOfEmailId_3);
          }
          final String _tmpId_40;
          if (_cursor.isNull(_cursorIndexOfId_18)) {
            _tmpId_40 = null;
          } else {
            _tmpId_40 = _cursor.getString(_cursorIndexOfId_18);
          }
          final Boolean _tmpIsVipUser_2;
          final Integer _tmp_10;
          if (_cursor.isNull(_cursorIndexOfIsVipUser_2)) {
            _tmp_10 = null;
          } else {
            _tmp_10 = _cursor.getInt(_cursorIndexOfIsVipUser_2);
          }
          if (_tmp_10 == null) {
            _tmpIsVipUser_2 = null;
          } else {
            _tmpIsVipUser_2 = _tmp_10 != 0;
          }
          final String _tmpMobile_2;
          if (_cursor.isNull(_cursorIndexOfMobile_2)) {
            _tmpMobile_2 = null;
          } else {
            _tmpMobile_2 = _cursor.getString(_cursorIndexOfMobile_2);
          }
          final String _tmpPhone_1;
          if (_cursor.isNull(_cursorIndexOfPhone_1)) {
            _tmpPhone_1 = null;
          } else {
            _tmpPhone_1 = _cursor.getString(_cursorIndexOfPhone_1);
          }
          final String _tmpName_36;
          if (_cursor.isNull(_cursorIndexOfName_16)) {
            _tmpName_36 = null;
          } else {
            _tmpName_36 = _cursor.getString(_cursorIndexOfName_16);
          }
          final RequestListResponse.Request.Department _tmpDepartment_2;
          if (! (_cursor.isNull(_cursorIndexOfId_19) && _cursor.isNull(_cursorIndexOfName_17) && _cursor.isNull(_cursorIndexOfId_20) && _cursor.isNull(_cursorIndexOfName_18))) {
            final String _tmpId_41;
            if (_cursor.isNull(_cursorIndexOfId_19)) {
              _tmpId_41 = null;
            } else {
              _tmpId_41 = _cursor.getString(_cursorIndexOfId_19);
            }
            final String _tmpName_37;
            if (_cursor.isNull(_cursorIndexOfName_17)) {
              _tmpName_37 = null;
            } else {
              _tmpName_37 = _cursor.getString(_cursorIndexOfName_17);
            }
            final RequestListResponse.Request.Site _tmpSite_4;
            if (! (_cursor.isNull(_cursorIndexOfId_20) && _cursor.isNull(_cursorIndexOfName_18))) {
              final String _tmpId_42;
              if (_cursor.isNull(_cursorIndexOfId_20)) {
                _tmpId_42 = null;
              } else {
                _tmpId_42 = _cursor.getString(_cursorIndexOfId_20);
              }
              final String _tmpName_38;
              if (_cursor.isNull(_cursorIndexOfName_18)) {
                _tmpName_38 = null;
              } else {
                _tmpName_38 = _cursor.getString(_cursorIndexOfName_18);
              }
              _tmpSite_4 = new RequestListResponse.Request.Site(_tmpId_42,_tmpName_38);
            } else {
              _tmpSite_4 = null;
            }
            _tmpDepartment_2 = new RequestListResponse.Request.Department(_tmpId_41,_tmpName_37,_tmpSite_4);
          } else {
            _tmpDepartment_2 = null;
          }
          _tmpTechnician = new RequestListResponse.Request.Technician(_tmpDepartment_2,_tmpEmailId_3,_tmpId_40,_tmpIsVipUser_2,_tmpMobile_2,_tmpPhone_1,_tmpName_36);
        } else {
          _tmpTechnician = null;
        }
        final RequestListResponse.Request.Template _tmpTemplate;
        if (! (_cursor.isNull(_cursorIndexOfId_21) && _cursor.isNull(_cursorIndexOfName_19))) {
          final String _tmpId_43;
          if (_cursor.isNull(_cursorIndexOfId_21)) {
            _tmpId_43 = null;
          } else {
            _tmpId_43 = _cursor.getString(_cursorIndexOfId_21);
          }
          final String _tmpName_39;
          if (_cursor.isNull(_cursorIndexOfName_19)) {
            _tmpName_39 = null;
          } else {
            _tmpName_39 = _cursor.getString(_cursorIndexOfName_19);
          }
          _tmpTemplate = new RequestListResponse.Request.Template(_tmpId_43,_tmpName_39);
        } else {
          _tmpTemplate = null;
        }
        final RequestListResponse.Request.ElapsedTime _tmpTimeElapsed;
        if (! (_cursor.isNull(_cursorIndexOfDisplayValue_3) && _cursor.isNull(_cursorIndexOfValue_3))) {
          final String _tmpDisplayValue_7;
          if (_cursor.isNull(_cursorIndexOfDisplayValue_3)) {
            _tmpDisplayValue_7 = null;
          } else {
            _tmpDisplayValue_7 = _cursor.getString(_cursorIndexOfDisplayValue_3);
          }
          final String _tmpValue_7;
          if (_cursor.isNull(_cursorIndexOfValue_3)) {
            _tmpValue_7 = null;
          } else {
            _tmpValue_7 = _cursor.getString(_cursorIndexOfValue_3);
          }
          _tmpTimeElapsed = new RequestListResponse.Request.ElapsedTime(_tmpDisplayValue_7,_tmpValue_7);
        } else {
          _tmpTimeElapsed = null;
        }
        // The object is assembled in the same constructor argument order as the list readers, with
        // the plain columns read first here.
        _result = new RequestListResponse.Request(_tmpAccount,_tmpAccountContract,_tmpAttachments,_tmpBillingStatus,_tmpCategory,_tmpCreatedBy,_tmpCreatedTime,_tmpCompletedTime,_tmpDescription,_tmpDueByTime,_tmpGroup,_tmpHasAttachments,_tmpId_22,_tmpItem,_tmpIsOverdue,_tmpIsServiceRequest,_tmpPriority,_tmpRequester,_tmpShortDescription,_tmpSite_3,_tmpStatus,_tmpSubAccount,_tmpSubCategory,_tmpSubject,_tmpTechnician,_tmpTemplate,_tmpTimeElapsed,_tmpUdfFields);
      } else {
        // Null is the result for a missing id, so callers must check it before use.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the number of rows in the table, blocking the caller. An empty table gives 0.
  @Override
  public int getCount() {
    // COUNT() with no argument counts every row, including rows whose id is NULL.
    final String _sql = "SELECT COUNT() FROM requests";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _result;
      // An aggregate query always returns one row, so the 0 fallback on the next branch is reached
      // only if the cursor unexpectedly has no row.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns an empty list: this DAO lists no type converter classes as required. Its one converter
  // is instead created directly in the field above.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
