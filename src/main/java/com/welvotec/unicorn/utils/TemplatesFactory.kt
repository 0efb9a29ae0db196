/*
 * Builds the built-in set of twelve reply templates and can seed them off the main thread.
 * seedTemplatesAsync schedules SeedDefaultTemplatesAction on the db scheduler, and that action
 * runs createTemplates inside EventRunner.runOnEvent. createTemplates passes each fixed
 * TemplateResponse to Template.fromData, with ids TT:1 to TT:12 in call order.
 */
package com.welvotec.unicorn.utils

import com.welvotec.unicorn.dal.models.Template
import com.welvotec.unicorn.network.responses.TemplateResponse

object TemplatesFactory {

    /**
     * Each call passes the same twelve fixed ids, so whether a repeated call duplicates or
     * overwrites templates depends on how Template.fromData treats an existing id.
     */
    fun createTemplates(){
        // TT:1 sets no body or title, leaving both to the TemplateResponse defaults.
        Template.fromData(TemplateResponse(
                id = "TT:1",
                name = "None",
                isPrivate = false,
                maxLength = 90
        ))
        // The TT:11 and TT:12 bodies describe replies limited to 15 and 90 seconds, which match
        // their maxLength values, so the 15, 45 and 90 used elsewhere follow the same scale.
        Template.fromData(TemplateResponse(
                id= "TT:2",
                name = "Watercooler Question\uD83D\uDEB0",
                body = "Ask a simple, non-work question to discover fun things about your team like \"what's your favorite vacation destination?\"",
                title = "Watercooler Question",
                isPrivate = false,
                maxLength = 15
        ))
        // The {{DATE}} placeholder stays literal in this title, as it does in TT:5 and TT:7.
        // Nothing in this file replaces it.
        Template.fromData(TemplateResponse(
                id = "TT:3",
                name = "Wins\uD83C\uDFC6 and Weekend \uD83C\uDFDD",
                body = "Take 15 sec to describe your favorite wins from the work week \uD83E\uDD13 and 15 sec to share your weekend plans \uD83D\uDE0E",
                title = "Wins & Weekend - {{DATE}}",
                isPrivate = false,
                maxLength = 15
        ))
        // The body uses \n line breaks to put the three prompts on separate lines. Its maxLength
        // of 45 is the only value here other than 15 or 90.
        Template.fromData(TemplateResponse(
                id = "TT:4",
                name = "New Employee Welcome\uD83D\uDC4B",
                body = "Pull together a tape welcoming the newest member of your team! Ask everyone to share 3 things: \n1) name and role \n2) tips for working with you \n3) a fun fact about yourself.",
                title = "Welcome",
                isPrivate = false,
                maxLength = 45
        ))
        Template.fromData(TemplateResponse(
                id = "TT:5",
                name = "Team Kudos\uD83C\uDFC5",
                body = "Who doesn't like compliments? Send out a Kudos tape to give your group a place to recognize teammates for a job well done.",
                title = "Kudos - {{DATE}}",
                isPrivate = false,
                maxLength = 15
        ))
        // isPrivate is true for TT:6, TT:8, TT:9 and TT:10. The TT:6 and TT:10 bodies tell users
        // that recipients cannot see other posts until they post themselves.
        Template.fromData(TemplateResponse(
                id = "TT:6",
                name = "Voting Booth\uD83D\uDE4B\u200D\u2642\uFE0F",
                body = "Start a tape asking recipients to vote on a topic. Recipients will not be able to view other posts until they vote themselves!",
                title = "Vote Now",
                isPrivate = true,
                maxLength = 15
        ))
        Template.fromData(TemplateResponse(
                id = "TT:7",
                name = "Stand-up Meeting\uD83D\uDD74\uD83D\uDD74\uD83D\uDD74",
                body = "Conduct your daily check-in around progress and blockers on Tape to improve content and save time. Especially useful for distributed teams!",
                title = "Stand-up - {{DATE}}",
                isPrivate = false,
                maxLength = 90
        ))
        Template.fromData(TemplateResponse(
                id = "TT:8",
                name = "Sprint Planning\uD83C\uDFC3\u200D\u2640\uFE0F",
                body = "Send this the day before sprint planning and ask your team to contribute ideas about where to focus the next sprint.",
                title = "Sprint Planning",
                isPrivate = true,
                maxLength = 90
        ))
        Template.fromData(TemplateResponse(
                id = "TT:9",
                name = "Sprint Retrospective\uD83C\uDFC3\u200D\u2642\uFE0F",
                body = "Gather thoughts from team members on what went well, what could be improved, and their overall feelings about the sprint.",
                title = "Retrospective",
                isPrivate = true,
                maxLength = 90
        ))
        Template.fromData(TemplateResponse(
                id = "TT:10",
                name = "Pre-Meeting Tape\uD83D\uDCDD",
                body = "Share organized thoughts about the purpose of a meeting and ask attendees to submit thoughts ahead of time. Recipients cannot view other posts until they reply to avoid being influenced!",
                title = "Meeting Prep",
                isPrivate = true,
                maxLength = 90
        ))
        // TT:11 and TT:12 omit title and isPrivate, so they take whatever defaults
        // TemplateResponse declares.
        Template.fromData(TemplateResponse(
                id = "TT:11",
                name = "15 Second Replies\u23F1",
                body = "Just like it sounds! Replies to your initial post are limited to 15 seconds",
                maxLength = 15
        ))
        Template.fromData(TemplateResponse(
                id = "TT:12",
                name = "90 Second Replies\u23F1",
                body = "Just another name for our 'ol faithful format. All posts are limited to 90 seconds",
                maxLength = 90
        ))
    }

    /**
     * Returns at once, and the seeding runs later on the db thread. The subscription is not kept,
     * so it cannot be cancelled.
     */
    fun seedTemplatesAsync(){
        io.reactivex.Completable.fromAction(SeedDefaultTemplatesAction)
                .subscribeOn(Schedulers.db)
                .subscribe()
    }
}
